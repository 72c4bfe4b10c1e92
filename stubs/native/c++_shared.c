/* Stand-in for libc++_shared, which the HiSilicon player views load; the player itself is the Java stand-in com.selnelor.camplayer.HiCamPlayer, so nothing calls into it. */
