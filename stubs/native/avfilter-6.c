/* Stand-in for the FFmpeg library libavfilter-6 that RtspPlayer loads beside librtsp-player; nothing calls into it. */
