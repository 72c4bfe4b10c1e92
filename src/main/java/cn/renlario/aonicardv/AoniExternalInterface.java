/*
 * Static entry points for an embedding host: init passes the context to MyApplication.init,
 * startMainActivity launches MainActivity, and getSdkVersion returns a fixed label.
 */
package cn.renlario.aonicardv;

import android.content.Context;
import android.content.Intent;

import cn.renlario.aonicardv.module.ui.MainActivity;

public class AoniExternalInterface {

    public static void init(Context context) {
        MyApplication.init(context);
    }

    public static void startMainActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public static String getSdkVersion() {
        return "aonicardv_sdk_android_20180131";
    }
}
