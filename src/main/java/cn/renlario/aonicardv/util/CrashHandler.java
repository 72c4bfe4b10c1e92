package cn.renlario.aonicardv.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a log of every uncaught exception to external storage (bosch/crash/), then hands the
 * exception on to the handler that was installed before, which decides what happens to the
 * process. This class itself never ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();
    public static final String CRASH_DIR = Environment.getExternalStorageDirectory() + File.separator + "bosch" + File.separator + "crash" + File.separator;

    private static CrashHandler instance;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Calling init again keeps the handler found the first time, so it never chains to itself, not
     * even through a handler installed after it that passes on to it (AMap's location SDK does).
     */
    public void init(Context context) {
        if (mContext == null) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        mContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashLog(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            ex.printStackTrace();
        }
    }

    private void saveCrashLog(Thread thread, Throwable ex) {
        StringWriter stackTrace = new StringWriter();
        ex.printStackTrace(new PrintWriter(stackTrace));
        StringBuilder log = new StringBuilder();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        log.append("time: ").append(time).append('\n');
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            log.append("app: ").append(info.versionName).append(" (").append(info.versionCode).append(")\n");
        } catch (Exception e) {
            LogUtil.e(TAG, "package info: " + e.getMessage());
        }
        log.append("device: ").append(Build.BRAND).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE).append('\n');
        log.append("thread: ").append(thread.getName()).append('\n');
        log.append(stackTrace);
        LogUtil.e(TAG, log.toString());
        try {
            String fileName = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
            FileUtils.writeFile(CRASH_DIR + fileName, log.toString(), false);
        } catch (Exception e) {
            LogUtil.e(TAG, "write crash log: " + e.getMessage());
        }
    }
}
