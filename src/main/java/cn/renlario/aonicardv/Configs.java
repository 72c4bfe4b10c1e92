/*
 * Holds product settings as public static final constants: booleans switch screens or buttons on
 * and off, ints pick among numbered modes, and comma-separated strings list language or model
 * codes. Every field except the DEFUTL_MODEL array is set from a constant expression, so the
 * compiler copies its value into the classes that read it. Edits here therefore take effect only
 * after those classes are rebuilt.
 */
package cn.renlario.aonicardv;

/**
 * 根据不同产品信息，修改此文件内具体信息，用于更新可配置信息
 */
public final class Configs {

    // 官网地址，用于APP分享朋友
    public static final String DEFUTL_WEBSITE = "http://www.dashcam-vendor.example/index.html";

    // 在通用列表页面，是否显示分享按钮
    public static final boolean DEFUTL_SHOW_SHARE = true;

    // 在通用列表页面，本分享功能是官网分享还是分享直连视频
    public static final int DEFUTL_MODE_SHARE_VIDEO_DIRECT = 0;

    /**
     * Four model names; the trailing comma inside the braces is legal Java and adds no fifth,
     * empty element.
     */
    public static final String[] DEFUTL_MODEL = {"HISI BOSCH D026","NT D026Bosch","NT D016Bosch","Bosch_A1",};

    // 控制直连的关键参数！！
    // 在设备连接页面，显示直连按钮选项
    public static final boolean DEFUTL_SHOW_VIDEO_DIRECT_LINE = true;
    /**
     * Off, while the direct-line flag above is on.
     */
    public static final boolean DEFUTL_SHOW_REMOTE_CAR = false;

    // 语言列表
    public static final String DEFUTL_LANGUAGES = "zh,zh-hant,en";
    /**
     * Default language; "zh" is also the first code in DEFUTL_LANGUAGES.
     */
    public static final String DEFUTL_LANGUAGE = "zh";

    // 在说明书-帮助链接显示HTML-h5页面文件
    public static final String DEFUTL_HELP_HTML = "zh,en,";

    // 在相册列表页面显示底部切换选择，注意只有直连和官网分享两种情况
    public static final boolean DEFUTL_SHOW_SYSYTEM = true;

    // 在关于页面显示Facebook
    public static final boolean DEFUTL_SHOW_FACEBOOK = true;
    // 在关于页面显示WeCaht
    public static final boolean DEFUTL_SHOW_WECHAT = true;
    // 在关于页面显示微博
    public static final boolean DEFUTL_SHOW_SINA = true;

    // 在关于页面显示此参数
    public static final boolean DEFUTL_SHOW_PRODUCT_NUMBER = true;// 显示此状态下，也要修改strings_config里面的产品序列号，及邮箱地址

    // 视频直连显示 GPS 速度单位 0-公里/小时 1-英里
    public static final int DEFUTL_SHOW_UNIT = 0;

    // 关于页面是否要显示图片 0=不显示、1=显示渐渐过渡图片.
    public static final int DEFUTL_SHOW_ABOUT = 1;

    // 渐渐过渡图片资源 DEFUTL_SHOW_ABOUT=1，若改动图片 需要相对应改strings_config
    public static final int DEFUTL_SHOW_IMAGE = 1;

    // 不同语言显示不同图片,如果为true,DEFUTL_SHOW_IMAGE = 0 即可
    public static final boolean DEFUTL_SHOW_IMAGE_OF_LANGUAGE = false;

    // 导航 0：高德地图 1：google map
    public static final int DEFUTL_MAP = 0;

    // 下载设备语言的数据表上传接口 需要加model
    public static final String DEFUTL_UPLOAD_HTTP_MODEL = "Bosch_A1,";

    public static final int DEFUTL_SHOW_CONNECT_LIST = 0;

    // 是否打开轨迹录制功能
    public static final boolean DEFUTL_OPEN_TRACK_RECORD = true;
    public static final boolean DEFUTL_SHOW_GUIDE = false;
    public static final boolean DEFUTL_SHOW_GPS_UNIT = false;
    public static final boolean DEFUTL_EDIT_WIFI_PASSWORD_AGAIN = false;
    /**
     * Same comma-list form as DEFUTL_HELP_HTML, including the trailing comma; String.split(",")
     * drops the empty last piece, so "zh,en," yields just the two codes "zh" and "en".
     */
    public static final String DEFUTL_PRIVACY_HTML = "zh,en,";

    public static final boolean DEFUTL_SELECT_MAP = true;

    public static final boolean DEFUTL_SHOW_OTA_ACTION = true;
    // 是否选择语言
    public static final boolean DEFUTL_SELECT_LANGUAGE = true;
    // 是否允许修改wifi名称
    public static final boolean DEFUTL_EDIT_WIFI_NAME = true;
    // bugly的appid
    public static final String DEFUTL_BUGLY_APPID = "YOUR_BUGLY_APP_ID";
}
