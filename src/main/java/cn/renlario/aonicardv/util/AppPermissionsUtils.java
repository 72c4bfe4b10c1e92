package cn.renlario.aonicardv.util;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import cn.renlario.aonicardv.util.permission.PermissionUtil;

/**
 * Storage first (request code 10000), then location (10001); BaseActivity chains the two in
 * onRequestPermissionsResult.
 */
public class AppPermissionsUtils {

    public static final int REQUEST_CODE_STORAGE = 10000;
    public static final int REQUEST_CODE_LOCATION = 10001;

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * From Android 13 on, the media permissions replace the external storage ones, which are
     * never granted there.
     */
    private static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * True when every storage and location permission is held.
     */
    public static boolean checkPermissions(Activity activity) {
        for (String permission : getStoragePermissions()) {
            if (!PermissionUtil.hasPermission(activity, permission)) {
                return false;
            }
        }
        for (String permission : LOCATION_PERMISSIONS) {
            if (!PermissionUtil.hasPermission(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void requestStoragePermission(Activity activity) {
        PermissionUtil.requestPermissions(activity, getStoragePermissions(), REQUEST_CODE_STORAGE);
    }

    public static void requestLocationPermission(Activity activity) {
        PermissionUtil.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_CODE_LOCATION);
    }
}
