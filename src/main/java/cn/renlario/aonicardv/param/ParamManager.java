package cn.renlario.aonicardv.param;

import android.os.Environment;

import java.io.File;

public class ParamManager {
    /**
     * Each directory path ends with a separator, so a file name can be appended directly.
     */
    public static final String ThumbnailTmpDir = Environment.getExternalStorageDirectory() + File.separator + "tmp" + File.separator;
    public static final String TRANS_CODE_VIDEO_TMP_DIR = Environment.getExternalStorageDirectory() + File.separator + "bosch" + File.separator + "tmp" + File.separator;
    public static final String VIDEO_MUSIC_RES_DIR = Environment.getExternalStorageDirectory() + File.separator + "bosch" + File.separator + "music" + File.separator;;

    public static class RemoteServerParam {
        /**
         * The trailing slash lets the paths below be appended directly, e.g. FileUploadUrl is
         * ServerUrl + "upload". The system property cardv.shareUrl (unset on a phone) points it at
         * another share server.
         */
        private static final String ServerUrl = System.getProperty("cardv.shareUrl", "http://share.example/");

        public static final String FileUploadUrl = ServerUrl + "upload";
        public static final String VideoShareBaseUrl = ServerUrl + "video_player.php?share_url=";
    }

    public static class CarServerParam {
        /**
         * These non-final values start empty or 0 and keep those values until they are assigned.
         */
        public static String RtspUrl = "";
        public static String RearRtspUrl = "";
        public static String http_base_url = "";
        public static final int CarControlHttpPort = 80;
        public static int HttpPort = 0;
        public static final int CarControlDataPort = 9999;
        public static final int CarControlNotifyPort = 3333;
    }
}
