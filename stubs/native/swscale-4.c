/* Stand-in for the FFmpeg library libswscale-4 that RtspPlayer loads beside librtsp-player; nothing calls into it. */
