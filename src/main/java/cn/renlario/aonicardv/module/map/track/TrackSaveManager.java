/*
 * Records location fixes and attaches track data to photos. The single shared instance registers
 * itself as listener of the LocationClient it is given. Once startTrackRecord starts updates, each
 * fix is appended as one JSON line to a text file under TRACK_INFO_DIR, named from the fix's track
 * time. setLocationClient must run before startTrackRecord, which uses the field it sets. The
 * static helpers store a TrackInfoBean as JSON in an image's EXIF user comment, read it back, and
 * append "latitude,longitude" lines to a file.
 */
package cn.renlario.aonicardv.module.map.track;

import android.os.Environment;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.module.map.location.LocationClient;
import cn.renlario.aonicardv.module.map.location.OnLocationListener;
import cn.renlario.aonicardv.util.FileUtils;
import cn.renlario.aonicardv.util.SpUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import it.sephiroth.android.library.exif2.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class TrackSaveManager implements OnLocationListener {

    private static TrackSaveManager trackSaveManager;
    public static final String   TRACK_INFO_DIR      = Environment.getExternalStorageDirectory() + "/bosch/track_info";
    public static final String   TRACK_IMAGE_DIR     = Environment.getExternalStorageDirectory() + "/bosch/track_image";

    public LocationClient locationClient;

    public static TrackSaveManager getInstance() {
        if (trackSaveManager == null) {
            trackSaveManager = new TrackSaveManager();
        }
        return trackSaveManager;
    }

    private TrackSaveManager() {

    }

    public void setLocationClient(LocationClient locationClient) {
        this.locationClient = locationClient;
        this.locationClient.addLocationListener(this);
        this.locationClient.locationSetting();
    }

    public void startTrackRecord() {
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // The file name is the track time up to its last space, e.g. "a b c" gives "a b", so
            // fixes sharing that prefix append to one file; a time with no space throws, because
            // lastIndexOf returns -1.
            String dateStr = location.getCurrentTrackTime().substring(0,location.getCurrentTrackTime().lastIndexOf(" "));
            FileUtils.writeFile(TRACK_INFO_DIR + "/" + dateStr + ".txt", new Gson().toJson(location) + "\n", true);
            // The first fix after the flag is set clears it, both in memory and in the stored
            // "is_first_location" preference.
            if (MyApplication.isFirstLocation) {
                MyApplication.isFirstLocation = false;
                SpUtils.putBoolean("is_first_location", false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if the file is missing; otherwise writes the bean's JSON into the user comment
     * tag, printing rather than throwing write errors.
     */
    public static void saveTrackInfoToImage(String filePath, TrackInfoBean trackInfoBean) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                ExifInterface exifInterface = new ExifInterface();
                exifInterface.setTag(exifInterface.buildTag(ExifInterface.TAG_USER_COMMENT, new Gson().toJson(trackInfoBean)));
                exifInterface.writeExif(filePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveTrackInfo(String trackFilePath, List<Location> locationList) {
        if (trackFilePath == null || locationList == null || locationList.size() < 1) {
            return;
        }

        for (int i = 0; i < locationList.size(); i++) {
            String location = locationList.get(i).getLatitude() + "," + locationList.get(i).getLongitude();
            try {
                // A failed write is printed and the loop goes on with the next point, so the file
                // can lack some lines.
                FileUtils.writeFile(trackFilePath, location + "\n", true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static TrackInfoBean getTrackInfoFromImage(String filePath) {
        try {
            ExifInterface exifInterface = new ExifInterface();
            exifInterface.readExif(filePath, ExifInterface.Options.OPTION_ALL);
            // If this yields null, Gson returns null; read errors and malformed JSON also give
            // null.
            String tag = exifInterface.getTagStringValue(ExifInterface.TAG_USER_COMMENT);
            Gson gson = new Gson();
            return gson.fromJson(tag, TrackInfoBean.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
