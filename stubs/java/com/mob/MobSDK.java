package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK's entry point (Mob's share SDK, not on Maven Central): keeps the
 * application context that the share code reads back.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
