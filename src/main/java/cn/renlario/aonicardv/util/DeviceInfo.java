/*
 * Caches the running device's screen metrics and default locale in static fields and logs them.
 * init must run, with any Context, before the Screen fields are read, since they hold -1 until
 * then. DEVICES_INFO is built from Build values when the class loads.
 */
package cn.renlario.aonicardv.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * DeviceInfo 设备信息
 */
public final class DeviceInfo {

  /**
   * The default locale as a string from the last init call; null before the first one.
   */
  public static String systemLastLocale = null;

  private static final String TAG = "DeviceInfo";

  public static String DEVICES_INFO = "(android; BRAND=" + Build.BRAND + "; MODEL=" + Build.MODEL
      + "; OS=" + Build.VERSION.RELEASE + " )";

  /**
   * 设备类别
   */
  public static final String DEVICE_TYPE = "android";

  /**
   * HTTP请求设备类型
   */
  public static final int DEVICE_TYPE_android = 2;

  /**
   * 屏幕分辨率像素高度
   */
  public static int ScreenHeightPixels = -1;

  /**
   * 屏幕分辨率像素宽度
   */
  public static int ScreenWidthPixels = -1;

  /**
   * 屏幕逻辑密度
   */
  public static float ScreenDensity = -1f;

  /**
   * 屏幕dpi
   */
  public static int ScreenDensityDpi = -1;

  /**
   * 根据font的缩放参数
   */
  public static float ScreenScaledDensity = -1f;

  /**
   * 获取设备信息
   */
  public static void init(Context context) {
    initDisplayMetrics(context);
    systemLastLocale = Locale.getDefault().toString();
    printfDeviceInfo();
  }

  /**
   * Takes pixel size, density and font-scaled density from the Context's resources, so the values
   * reflect that Context's display configuration.
   */
  private static void initDisplayMetrics(Context context) {
    DisplayMetrics metric = context.getResources().getDisplayMetrics();
    ScreenHeightPixels = metric.heightPixels;
    ScreenWidthPixels = metric.widthPixels;
    ScreenDensity = metric.density;
    ScreenDensityDpi = metric.densityDpi;
    ScreenScaledDensity = metric.scaledDensity;
  }

  /**
   * Writes the cached values to the log at info level through LogUtil.
   */
  private static void printfDeviceInfo() {
    LogUtil.i(
        TAG, "----------DeviceInfo start----------"
    );
    LogUtil.i(
        TAG, "ScreenHeightPixels:", ScreenHeightPixels, ", ScreenWidthPixels:", ScreenWidthPixels
    );
    LogUtil.i(
        TAG,
        "ScreenDensity:", ScreenDensity, ", ScreenDensityDpi:",
        ScreenDensityDpi, ", ScreenScaledDensity:", ScreenScaledDensity
    );

    LogUtil.i(TAG, "DEVICES_INFO:" + DEVICES_INFO);
    LogUtil.i(
        TAG, "----------DeviceInfo end----------"
    );
  }

}
