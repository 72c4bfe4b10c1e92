package cn.renlario.aonicardv.util.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.renlario.aonicardv.R;

public class UiTool {

	/**
	 * Set topbar title text
	 * @param activity
	 * @param resId
	 */
	public static void setTitleString(Activity activity, int resId) {
		// A null activity is ignored; the layout must contain txtTopbarTitle.
		if (activity != null) {
			((TextView) activity.findViewById(R.id.txtTopbarTitle)).setText(activity.getResources().getString(resId));
		}
	}

	/**
	 * Set topbar title text
	 * @param activity
	 * @param title
	 */
	public static void setTitleString(Activity activity, String title) {
		if (activity != null) {
			((TextView) activity.findViewById(R.id.txtTopbarTitle)).setText(title);
		}
	}

	/**
	 * Keep screen open for current activity
	 * @param activity
	 */
	public static void setScreenKeepOn(Activity activity) {
		if (activity != null) {
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			activity.getWindow().setAttributes(params);		
		}
	}

	/**
	 * Stop keeping screen open for current activity
	 * @param activity
	 */
	public static void setCancelScreenKeepOn(Activity activity) {
		if (activity != null) {
			WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			params.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			activity.getWindow().setAttributes(params);
		}
	}

	/**
	 * Jump to the given activity
	 * @param activity
	 * @param jClass
	 */
	public static void jumpActivity(Activity activity, Class<?> jClass) {
		Intent intent = new Intent(activity, jClass);
		activity.startActivity(intent);
	}

	public static void jumpActivity(Activity activity, Class<?> jClass, boolean isFinish) {
		Intent intent = new Intent(activity, jClass);
		activity.startActivity(intent);
		// Finishing after startActivity removes the current screen from the back stack.
		if (isFinish)
			activity.finish();
	}


	/**
	 * Get the file name from a path
	 * @param path
	 * @return
	 */
	public static String getFileName(String path) {
		// A path without '/' gives -1 here, so the whole path is returned. "/a/b.mp4" gives
		// "b.mp4".
		int start = path.lastIndexOf('/');
		return path.substring(start + 1);
	}

	/**
	 * Set a 16 x 9 size on the given view
	 */
	@SuppressWarnings("deprecation")
	public static void setViewSize16x9(Activity activity, View v) {
		if (activity != null) {		
			// * binds before >>, so this is width*5/8. 1080 gives 675.
			v.getLayoutParams().width = activity.getWindowManager()
					.getDefaultDisplay().getWidth() * 5 >> 3;
			// 675*9 = 6075, and >>4 divides by 16, giving 379 for a 16:9 box.
			v.getLayoutParams().height = v.getLayoutParams().width * 9 >> 4;
		}
	}
	
	/**
	 * Show toast
	 * @param context
	 * @param resId
	 */
	public static void showToast(Context context, int resId) {
		if (null != context && null != context.getString(resId)) {
			// Uses LENGTH_LONG. A null context shows nothing.
			Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show();
		}
	}
	
	public static void showToast(Context context, String str) {
		if (null != context && null != str) {
			Toast.makeText(context, str, Toast.LENGTH_LONG).show();
		}
	}
	
}
