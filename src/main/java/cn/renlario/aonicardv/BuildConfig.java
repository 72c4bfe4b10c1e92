package cn.renlario.aonicardv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.renlario.aonicardv.bosch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bosch";
  public static final int VERSION_CODE = 139;
  public static final String VERSION_NAME = "1.3.9";
}
