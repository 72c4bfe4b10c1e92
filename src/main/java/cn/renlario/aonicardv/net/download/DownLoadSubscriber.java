/*
 * Takes a streamed download body and writes it to a local file. Callbacks are posted through a
 * Handler made with the subscriber, so they run on the thread that constructed it, while the copy
 * runs on whatever thread delivers onNext. A storage check comes first. The body is then copied in
 * 2 KB chunks, with progress posted after each chunk. On success the file goes to the media
 * scanner, whose result triggers onCompleted, and any failure or cancellation deletes the partial
 * file.
 */
package cn.renlario.aonicardv.net.download;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.util.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import rx.Subscriber;

public class DownLoadSubscriber<ResponseBody extends okhttp3.ResponseBody> extends Subscriber<ResponseBody> {

	private static String TAG = DownLoadSubscriber.class.getSimpleName();
	/**
	 * new Handler() binds to the Looper of the constructing thread, so the subscriber must be
	 * built on a thread that has one, such as the main thread.
	 */
	final Handler handler = new Handler();
	private String url;
	private String path;
	private String name;
	private DownLoadCallBack callBack;
	private Context context;

	public DownLoadSubscriber(String url, String path, String name, DownLoadCallBack callBack, Context context) {
		this.url = url;
		this.path = path;
		this.name = name;
		this.callBack = callBack;
		this.context = context;
	}

	/**
	 * Completion is reported from onNext once the media scan finishes, so nothing happens here.
	 */
	@Override public void onCompleted() { }

	@Override public void onStart() {
		super.onStart();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (null != callBack) {
					callBack.onStart();
				}
			}
		});
	}

	@Override public void onError(final Throwable e) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (null != callBack) {
					callBack.onError(url, e.getMessage());
				}
			}
		});
	}

	@Override public void onNext(final ResponseBody responseBody) {
		// Low space is reported and nothing is written. An unknown length of -1 always passes
		// this check.
		if (Environment.getExternalStorageDirectory().getFreeSpace() < responseBody.contentLength()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (null != callBack) {
						callBack.onError(url, MyApplication.getInstance().getString(R.string.recorder_album_not_enough_storage_available));
					}
				}
			});
			return;
		}
		byte[] buffer = new byte[2048];
		int temtotelLength = 0;
		FileOutputStream outputStream = null;

		try {
			// The target path is stored before writing and cleared only after a full copy, so a
			// leftover value marks a download that did not finish.
			SpUtils.putString("last_cache_download_path", path + name);

			// 保存数据流入到本地
			InputStream inputStream = responseBody.byteStream();

			outputStream = new FileOutputStream(path + name);
			int bytesRead;
			// Unsubscribing (a cancelled download) stops the copy; the partial file is deleted below.
			while (!isUnsubscribed() && (bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1) {
				temtotelLength += bytesRead;
				outputStream.write(buffer, 0, bytesRead);
				outputStream.flush();
				// The running total is copied into a final local because the posted Runnable runs
				// later. For example, after three full reads it reports 6144.
				final int finalTotelLength = temtotelLength;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (null != callBack) {
							callBack.onProgress(finalTotelLength, responseBody.contentLength());
						}
					}
				});
			}
			if (isUnsubscribed()) {
				// Throwing sends a cancelled copy into the catch block, which deletes the file and
				// reports onCancel instead of onError.
				throw new java.io.InterruptedIOException("download cancelled");
			}

			// 清除断点下载的保存记录
			SpUtils.putString("last_cache_download_path", null);

			// 更新系统相册
			MediaScannerConnection.scanFile(context, new String[]{path + name}, null, new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(final String path, final Uri uri) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (null != callBack) {
								callBack.onCompleted(path, uri);
							}
						}
					});
				}
			});

			inputStream.close();
			outputStream.close();
		} catch (final Exception e) {
			new File(path + name).delete();
			e.printStackTrace();
			// The cancelled state is read before posting, so the callback picks onCancel or
			// onError from the state at the time of failure.
			final boolean cancelled = isUnsubscribed();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (null != callBack) {
						if (cancelled) {
							callBack.onCancel();
						} else {
							callBack.onError(url, e.getMessage());
						}
					}
				}
			});
		} finally {
			// The response body is closed on every path. The output stream is closed again,
			// ignoring errors, in case an exception skipped the earlier close.
			responseBody.close();
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (java.io.IOException ignored) {
				}
			}
		}
	}
}
