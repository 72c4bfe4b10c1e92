/*
 * Shared base for map track drawing: it finds and reads line-based GPS text files, checks whether
 * such a file holds any nonzero coordinate, checks whether a day's track log mentions a given
 * start time, and computes a heading between two locations. Every read goes through
 * FileUtils.readFileToList, which yields one string per line. The validity checks strip spaces,
 * split each line on commas and look only at lines with exactly 11 fields. Subclasses share the
 * handler, context, callback, state and last-location fields, and get empty real-time drawing
 * methods.
 */
package cn.renlario.aonicardv.module.map.track;

import android.content.Context;
import android.os.Handler;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.FileUtils;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

/*
 * google/baidu地图轨迹基础类
 * */
public abstract class BaseTrackOption implements TrackOption {
    public interface OnTrackCallBack {
        void onDrawComplete();
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_TRACK_START = 1;
    public static final int STATE_TRACK_END = 2;

    /**
     * The Handler is created during construction, so it binds to that thread's Looper, and the
     * object must be built on a thread that has one, such as the main thread.
     */
    protected Handler handler = new Handler();
    protected Context mContext = MyApplication.getInstance();
    protected OnTrackCallBack mOnTrackCallBack;
    /**
     * Starts at 0, which equals STATE_IDLE, because int fields default to zero.
     */
    protected int mTrackState;
    protected Location lastLocation;

    /**
     * 读取指定日期的轨迹文件，返回按行的List<String>
     * */
    protected List<String> readGpsInfoFromLocal(final Date mDate) throws IOException {
        // Each day's track is one .txt file under TrackSaveManager.TRACK_INFO_DIR, named by the
        // date string DateUtils.getDate builds from mDate.
        String filepath = TrackSaveManager.TRACK_INFO_DIR + "/" + DateUtils.getDate(mDate, true, true, false, false, 0, true) + ".txt";
        return FileUtils.readFileToList(filepath);
    }
    /**
     * 读取本地文件，决定返回的List<String>
     * */
    protected List<String> readGpsInfoFromLocalMap(String filepath) throws IOException {
        return FileUtils.readFileToList(filepath);
    }

    /**
     * 文件 是否存在
     * @param fileName
     * */
    public boolean fileIsExists(String fileName) {
        // Any exception ends in false. For example, a null fileName makes the File constructor
        // throw NullPointerException, which is caught here.
        try {
            File f = new File(fileName);
            if (f.exists()) {

            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 缓存的地图轨迹文件是否存在且含有有效坐标（第5或第7项不为0）
     * */
    public boolean isExistCacheMapFile(int type,String filePath) {
        try {
            // The type and remote path are mapped to a local cache path, and only that file is
            // checked and read.
            String mapDirpath = CacheManager.getMapCachePathByRemotePath(type, filePath);
            boolean isExit = fileIsExists(mapDirpath);
            if (!isExit) {
                return false;
            }else{
                List<String> infoList = readGpsInfoFromLocalMap(mapDirpath);

                LogUtil.e("llcTest", "------20191022--------list:" + infoList.size());

                if (infoList == null || infoList.isEmpty()) {
                    return false;
                }
                for (int i = 0; i < infoList.size(); i++) {
                    String line = infoList.get(i);
                    // Spaces are removed before splitting, so "1, 2" and "1,2" give the same
                    // fields. Lines without exactly 11 fields are skipped, not treated as
                    // failures.
                    line = line.replace(" ", "");
                    String[] list = line.split(",");
                    if (list.length != 11) {
                        continue;
                    }
                    for (int k = 0; k < list.length; k++) {
                        LogUtil.e("llcTest", "------20191022--------list4:" + list[4]);
                        LogUtil.e("llcTest", "------20191022--------list6:" + list[6]);

                        // The values are compared as text. Fields "0" and "0" keep the scan going,
                        // while "0" and "22.5" return true; "0.0" also counts as nonzero.
                        if (!list[4].equals("0") || !list[6].equals("0")) {
                            return true;
                        }
                    }
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 下载文件对应的gps轨迹文件是否存在且含有有效坐标（第5或第7项不为0）
     * */
    public boolean isExistMapFile(String filePath) {
        try {
            // Applies the same checks as isExistCacheMapFile, but the GPS file path comes from the
            // download path via DownLoadManager.
            String mapDirpath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(filePath);
            boolean isExit = fileIsExists(mapDirpath);
            if (!isExit) {
                return false;
            }else{
                List<String> infoList = readGpsInfoFromLocalMap(mapDirpath);

                LogUtil.e("llcTest", "------20191022--------list:" + infoList.size());

                if (infoList == null || infoList.isEmpty()) {
                    return false;
                }
                for (int i = 0; i < infoList.size(); i++) {
                    String line = infoList.get(i);
                    line = line.replace(" ", "");
                    String[] list = line.split(",");
                    if (list.length != 11) {
                        continue;
                    }
                    for (int k = 0; k < list.length; k++) {
                        LogUtil.e("llcTest", "------20191022--------list4:" + list[4]);
                        LogUtil.e("llcTest", "------20191022--------list6:" + list[6]);

                        if (!list[4].equals("0") || !list[6].equals("0")) {
                            return true;
                        }
                    }
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isExitTrackRecord(String startTime){
        try {
            // startTime both picks the daily file and is the text searched for. If it cannot be
            // parsed, getDate returns null and the method returns false.
            Date template_date = DateUtils.getDate(startTime, true, true, true, true, 0);
            if (template_date == null) {
                return false;
            }
            List<String> infoList = readGpsInfoFromLocal(template_date);
            if (infoList != null) {
                for (int i = 0; i < infoList.size(); i++) {
                    String line = infoList.get(i);
                    // A plain substring match, so startTime has to appear in the line exactly as
                    // passed.
                    if (line.contains(startTime)) {
                        return true;
                    }
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 计算两点的路线角度
     * @param startGPS 起点GPS
     * @param endGPS   终点GPS
     * @return 角度值
     */
    protected double getAngle(Location startGPS,Location endGPS){
        double tan = getSlope(startGPS, endGPS);
        double angle;
        // Equal longitudes give 0 when the end lies north and 180 otherwise, so two identical
        // points also give 180.
        if (tan == Double.MAX_VALUE) {
            if (endGPS.getLatitude() > startGPS.getLatitude()) {
                // 向北
                return 0;
            }else {
                // 向南
                return 180;
            }
        }
        float k = 0;
        // The shift applies only when the longitude step is negative, so westward headings
        // are shifted by 180 past the -90..90 range of atan.
        if (endGPS.getLongitude() - startGPS.getLongitude() < 0) {
            k = 180;
        }
        // Example: start (0,0) and end one degree east and one north give slope 1, then atan 45
        // plus k 0, minus 90, which is -45. One degree west and one north give slope -1, then -45
        // plus 180 minus 90, which is 45.
        angle = Math.atan(tan)/Math.PI*180+k;
        angle = angle - 90;
        return angle;
    }

    /**
     * 计算两点连线的斜率
     * @param startGPS
     * @param endGPS
     * @return 斜率，经度相同时为Double.MAX_VALUE
     */
    private double getSlope(Location startGPS,Location endGPS) {
        double angle;
        // Exact double equality decides the vertical case. Otherwise the slope is the latitude
        // change divided by the longitude change.
        if (endGPS.getLongitude() == startGPS.getLongitude()) {
            // 90° or 270°
            return Double.MAX_VALUE;
        }else {
            angle = (endGPS.getLatitude() - startGPS.getLatitude()) / (endGPS.getLongitude()-startGPS.getLongitude());
            return angle;
        }
    }

    /**
     * Both real-time methods are empty here, so calling them on this class has no effect.
     */
    @Override
    public void startRealTimeTrackDraw() {
    }

    @Override
    public void stopRealTimeTrackDraw() {
    }
}
