/*
 * Reads and writes single typed values in the private preferences file named by
 * Constant.SpKeyParam.CONFIG, looking the file up again on every call. Writes go through apply(),
 * so they return before the value reaches disk, while later reads in the process already see the
 * new value.
 */
package cn.renlario.aonicardv.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.renlario.aonicardv.Constant;
import cn.renlario.aonicardv.MyApplication;

/**
 * SharedPreferences "config" of the application. The context is MyApplication.getInstance(), so
 * it can be used from any thread once MyApplication.init has run.
 */
public class SpUtils {

    private static SharedPreferences getSp() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return MyApplication.getInstance().getSharedPreferences(Constant.SpKeyParam.CONFIG, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        // Reading a key that was stored with another type throws ClassCastException instead of
        // returning the default.
        return getSp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        // Removing a key that is not there does nothing.
        getSp().edit().remove(key).apply();
    }
}
