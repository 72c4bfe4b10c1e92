package cn.renlario.aonicardv.util;

import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.bean.VideoBean;

import org.json.JSONArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Turns the recorder's file list (param of the msg 9 reply) into album beans.
 * <p>
 * The param is a JSON array with the absolute recorder path of each file, e.g.
 * ["/tmp/SD0/NORMAL/2023_0501_120000_F.MP4", "/tmp/SD0/NORMAL/2023_0501_120000_R.MP4"]. The
 * recording time comes from the file name: with '_' removed it starts with yyyyMMddHHmmss. It
 * becomes the bean's name ("yyyy-MM-dd HH:mm:ss", as the player and the download dialog read
 * it) and file time, and its day the group date ("yyyy-MM-dd"). A file whose name holds no such
 * time is left out, since the album cannot place it. The download status starts at 0; the
 * fragments set it from the local files.
 */
public class AoniBeanParseUtils {
    private static final String TAG = AoniBeanParseUtils.class.getSimpleName();

    /**
     * Never null; an empty or unreadable param (as in an error reply) gives an empty list.
     */
    public static List<VideoBean> getVideoListByVideoMediaInfo(String param) {
        List<VideoBean> videoBeans = new ArrayList<>();
        for (String path : getPaths(param)) {
            String time = getFileTime(path);
            if (time != null) {
                videoBeans.add(new VideoBean(time.substring(0, 10), path, time, null, time, null));
            }
        }
        return videoBeans;
    }

    /**
     * Never null; an empty or unreadable param gives an empty list.
     */
    public static List<PhotoBean> getPhotoListByPhotoMediaInfo(String param) {
        List<PhotoBean> photoBeans = new ArrayList<>();
        for (String path : getPaths(param)) {
            String time = getFileTime(path);
            if (time != null) {
                photoBeans.add(new PhotoBean(time.substring(0, 10), path, time, null, time));
            }
        }
        return photoBeans;
    }

    private static List<String> getPaths(String param) {
        List<String> paths = new ArrayList<>();
        if (param == null || param.trim().length() == 0) {
            return paths;
        }
        try {
            JSONArray array = new JSONArray(param);
            for (int i = 0; i < array.length(); i++) {
                paths.add(array.getString(i));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "file list not readable: " + e.getMessage());
        }
        return paths;
    }

    /**
     * "/x/2023_0501_120000_F.MP4" gives "2023-05-01 12:00:00"; null when the name does not start
     * with a valid time.
     */
    private static String getFileTime(String path) {
        int start = path.lastIndexOf("/") + 1;
        int end = path.lastIndexOf(".");
        String name = (end > start ? path.substring(start, end) : path.substring(start)).replace("_", "");
        if (name.length() < 14) {
            LogUtil.e(TAG, "no time in file name: " + path);
            return null;
        }
        SimpleDateFormat parser = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        parser.setLenient(false);
        try {
            Date date = parser.parse(name.substring(0, 14));
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
        } catch (ParseException e) {
            LogUtil.e(TAG, "no time in file name: " + path);
            return null;
        }
    }
}
