/*
 * Looks up the platform DownloadManager through whatever context the caller passes; nothing is
 * cached.
 */
package dolphin.tools.util;

import android.app.DownloadManager;
import android.content.Context;

public class DownloadUtil {

	public static DownloadManager getDownloadManager(Context context) {
		return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}
}
