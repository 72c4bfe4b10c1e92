/* Stand-in for the FFmpeg library libswresample-2 that RtspPlayer loads beside librtsp-player; nothing calls into it. */
