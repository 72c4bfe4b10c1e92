/*
 * Holds only compile-time constants and has no methods or state: integer command ids at the top
 * level, plus nested groups for an error code, a platform string, notification keys and media type
 * strings. Ids from 0 through 23, and 25, all appear across the top-level constants, but they are
 * declared out of numeric order.
 */
package cn.renlario.httpcontrolutil;

public class CarControlCommand {
    public static final int CAR_CONTROL_COMMAND_ID_NOTIFICATION = 0;            //控制端收到设备端主动发送
    public static final int CAR_CONTROL_COMMAND_ID_GET_DEVICE_INFO = 1;          //控制端获取设备端信息
    public static final int CAR_CONTROL_COMMAND_ID_TAKE_PHOTO = 2;               //控制端拍照
    public static final int CAR_CONTROL_COMMAND_ID_RECORD_SMALL_VIDEO = 3;       //控制端录制小视频
    public static final int CAR_CONTROL_COMMAND_ID_FORMAT = 4;                   //控制端格式化
    public static final int CAR_CONTROL_COMMAND_ID_DEFAULT_SETTING = 5;          //控制端恢复出厂设置
    public static final int CAR_CONTROL_COMMAND_ID_GET_ALL_SETTINGS = 6;         //设置端获取所有设置
    public static final int CAR_CONTROL_COMMAND_ID_GET_SETTING_ITEM = 7;         //设置端获取单个设置
    public static final int CAR_CONTROL_COMMAND_ID_SET_SETTING_ITEM = 8;         //设置端设置单个设置
    public static final int CAR_CONTROL_COMMAND_ID_GET_FILE_LIST = 9;            //下载端获取文件列表
    public static final int CAR_CONTROL_COMMAND_ID_GET_THUMB = 10;               //下载端获取缩略图
    public static final int CAR_CONTROL_COMMAND_ID_DELETE_FILE = 11;             //下载端删除指定文件
    public static final int CAR_CONTROL_COMMAND_ID_GET_FILE_AMOUNT = 12;         //下载端获取文件的数量
    public static final int CAR_CONTROL_COMMAND_ID_START_RTSP = 13;            //启动预览命令
    /**
     * The ids between START_RTSP's 13 and this 23 belong to the constants declared further down,
     * not to this group.
     */
    public static final int CAR_CONTROL_COMMAND_ID_STOP_RTSP = 23;             //停止预览命令
    public static final int CAR_CONTROL_COMMAND_ID_GET_DEVICE_CONNECT_INFO = 25;    //获取设备连接信息

    /**
     * These six ids, 15 through 20, continue the numbering from the group above.
     */
    public static final int CAR_CONTROL_COMMAND_BEGIN_FWUPDATE = 15;             // 开始升级固件
    public static final int CAR_CONTROL_COMMAND_BEGIN_UPLOAD_FILE = 16;          // 告诉设备端开始上传
    public static final int CAR_CONTROL_COMMAND_CANCEL_UPLOAD_FILE = 17;         // app取消上传
    public static final int CAR_CONTROL_COMMAND_SET_WIFI_SETTING = 18;           // 修改wifi设置信息
    public static final int CAR_CONTROL_COMMAND_GET_CARD_SPACE = 19;             // 获取卡空间信息
    public static final int CAR_CONTROL_COMMAND_GET_WIFI_PASSWORD = 20;          // 获取WiFi信息

    /**
     * The value 13 is also used by CAR_CONTROL_COMMAND_ID_START_RTSP, so the two cannot be told
     * apart by value, and a switch cannot have a case label for each.
     */
    public static final int CAR_CONTROL_COMMAND_END_ACCESS_FILES = 13;           // 结束读取文件
    public static final int CAR_CONTROL_COMMAND_GET_MEDIA_INFO = 14;             // 获取媒体信息

    /**
     * This id has a different prefix from its neighbours, but its value 21 sits between the
     * upload-related ids 20 and 22.
     */
    public static final int APPHTTP_CONTROL_ID_GET_SMALL_RECORD_STATUS = 21;     //获取录制短视频的状态
    public static final int CAR_CONTROL_COMMAND_ID_SEND_FIREWARE_MD5 = 22;

    public static class CarControlErrorCode {
        /**
         * Error codes have their own numbering, so this 0 is unrelated to the command id 0 above.
         */
        public static final int ERROR_CODE_APP_NOT_CONNECTED = 0;
    }

    public static class CarPlatform {
        public static final String AMBA_A12 = "A12";
    }

    /**
     * The names and string values do not always match in wording. Code that compares received text
     * must use the values, not the names.
     */
    public static class CarNotify {
        public static final String CAR_NOTIFY_OPEN_LIGHT = "open_light";
        public static final String CAR_NOTIFY_LOW_BATTERY = "low_battery";
        public static final String CAR_NOTIFY_POWER_OFF = "power_off";
        public static final String CAR_NOTIFY_DRIVER_TIME_LONG = "driver_time_long";
        /**
         * The string is "parking_record_end", not anything built from the constant's name.
         */
        public static final String CAR_NOTIFY_PARKING_VIDEO_RECORD_COMPLETE = "parking_record_end"; //停车 视频录制完成
        public static final String CAR_NOTIFY_EVENT_VIDEO_RECORD_COMPLETE = "event_record_end"; //事件 视频录制 触发的 事件完成
        public static final String CAR_NOTIFY_SHORT_VIDEO_RECORD_COMPLETE = "small_video_end";
        public static final String CAR_NOTIFY_MOTION_DETECT = "motion_detected";
    }

    /**
     * Only three media type strings are defined. Any other type string has no constant here.
     */
    public static class CarMediaType {
        public static final String CAR_MEDIA_TYPE_NORMAL_VIDEO = "normal";
        public static final String CAR_MEDIA_TYPE_PHOTO = "photo";
        public static final String CAR_MEDIA_TYPE_EVENT_VIDEO = "event";
    }
}
