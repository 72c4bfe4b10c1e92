/*
 * Receives download events. Only onProgress must be implemented; the other hooks do nothing by
 * default.
 */
package cn.renlario.aonicardv.net.download;

import android.net.Uri;

public abstract class DownLoadCallBack {

	public void onStart() { }

	public abstract void onProgress(long finishedLength, long totalLength);

	public void onError(String url, String error) { }

	public void onCompleted(String path, Uri uri) { }

	public void onCancel() { }

}
