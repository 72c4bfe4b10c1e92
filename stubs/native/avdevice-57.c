/* Stand-in for the FFmpeg library libavdevice-57 that RtspPlayer loads beside librtsp-player; nothing calls into it. */
