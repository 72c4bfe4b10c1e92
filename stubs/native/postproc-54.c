/* Stand-in for the FFmpeg library libpostproc-54 that RtspPlayer loads beside librtsp-player; nothing calls into it. */
