package cn.renlario.aonicardv.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of open activities and starts screens with string extras.
 */
public class ActivityUtils {

    private static final List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public static void jumpActivity(Context context, Class<?> cls) {
        context.startActivity(getIntent(context, cls, null));
    }

    /**
     * keyValues alternate key and value: {"video_url", path, "type", "recorder"}.
     */
    public static void jumpActivity(Context context, Class<?> cls, String[] keyValues) {
        context.startActivity(getIntent(context, cls, keyValues));
    }

    public static void jumpActivity(Context context, Class<?> cls, String key, String value) {
        context.startActivity(getIntent(context, cls, new String[]{key, value}));
    }

    /**
     * The second extra is put as a boolean, so the target reads it with getBooleanExtra.
     */
    public static void jumpActivity(Context context, Class<?> cls, String key1, String value1, String key2, boolean value2) {
        Intent intent = getIntent(context, cls, new String[]{key1, value1});
        intent.putExtra(key2, value2);
        context.startActivity(intent);
    }

    public static void jumpActivityForResult(Activity activity, Class<?> cls, String[] keyValues, int requestCode) {
        activity.startActivityForResult(getIntent(activity, cls, keyValues), requestCode);
    }

    /**
     * The value is put as an int extra, read with getIntExtra.
     */
    public static void jumpActivityForResult(Activity activity, Class<?> cls, String key, int value, int requestCode) {
        Intent intent = getIntent(activity, cls, null);
        intent.putExtra(key, value);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void jumpActivityForResult(Activity activity, Class<?> cls, String key, String value, int requestCode) {
        activity.startActivityForResult(getIntent(activity, cls, new String[]{key, value}), requestCode);
    }

    /**
     * Opens the system picker for one audio file; the result Uri comes back in onActivityResult.
     */
    public static void chooseAudioFromLocal(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A context that is not an activity (a dialog's or the application's) needs NEW_TASK.
     */
    private static Intent getIntent(Context context, Class<?> cls, String[] keyValues) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (keyValues != null) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                intent.putExtra(keyValues[i], keyValues[i + 1]);
            }
        }
        return intent;
    }
}
