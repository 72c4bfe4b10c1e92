/*
 * Contract for a screen that supplies a request code and permission names, then gets success or
 * failure callbacks.
 */
package cn.renlario.aonicardv.util.permission;

public interface PermissionInterface {

    /** 获取权限申请码 */
    int getPermissionsRequestCode();

    /** 获取需要申请的权限 */
    String[] getPermissions();

    /** 权限申请成功回调 */
    void requestPermissionsSuccess();

    /**
     * 权限申请失败回调
     * @param isAlwaysDeined 是否选择了“不再询问”
     */
    void requestPermissionsFail(boolean isAlwaysDeined);

}
