package cn.renlario.aonicardv.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The parts are joined without separators, e.g. i(TAG, "w:", 1080) logs "w:1080".
     */
    public static void i(String tag, Object... msgs) {
        StringBuilder builder = new StringBuilder();
        if (msgs != null) {
            for (Object msg : msgs) {
                builder.append(msg);
            }
        }
        Log.i(tag, builder.toString());
    }
}
