/*
 * Static helpers for Android runtime permissions: check one permission, list the denied subset of
 * a set, or start a request under a code. Below API 23 (M), permissions are granted at install, so
 * checks report granted and requests do nothing.
 */
package cn.renlario.aonicardv.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionUtil {

    /**
     * 验证权限是否申请通过
     * @param context
     * @param permission
     * @return 申请通过：true  未通过：false
     */
    public static boolean hasPermission(Context context, String permission) {
        // Pre-M devices have no runtime grant, so every permission counts as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 申请运行时权限 */
    public static void requestPermissions(Activity context, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The result arrives later through the activity's onRequestPermissionsResult, tagged
            // with the same requestCode.
            context.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 获取未申请通过的权限集合
     * @param context
     * @param permissions 待申请的权限集合
     * @return 返回未通过申请的权限集合
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stays null when nothing is denied, so callers must null-check rather than test for
            // an empty array; e.g. {CAMERA, STORAGE} with only CAMERA granted returns {STORAGE}.
            String[] deniedPermissions = null;
            ArrayList<String> deniedPermissionList = new ArrayList<>();
            for(String permission : permissions) {
                if(context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                    deniedPermissionList.add(permission);
                }
            }
            if(deniedPermissionList.size() > 0) {
                deniedPermissions = deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
            }
            return deniedPermissions;
        }
        // Pre-M also returns null, the same as "nothing denied".
        return null;
    }

}
