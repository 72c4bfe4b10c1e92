/* Stand-in for the FFmpeg library libavutil-55 that RtspPlayer loads beside librtsp-player; nothing calls into it. */
