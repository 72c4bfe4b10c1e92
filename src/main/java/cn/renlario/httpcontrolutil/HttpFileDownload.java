/*
 * Downloads one URL to a local file, reporting start, success or failure, and percentage progress
 * to an optional listener on the Activity's UI thread. run() only builds the request and enqueues
 * it with OkHttp, so the thread ends almost at once and the transfer happens in OkHttp's callback
 * thread. The listener receives START first, then FAIL, or a stream of progress values followed by
 * SUCCESS or FAIL.
 */
package cn.renlario.httpcontrolutil;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpFileDownload extends Thread{
    /**
     * Each download object creates its own client instead of sharing one.
     */
    private OkHttpClient mOkHttpClient = new OkHttpClient();
    private String remote_url = null;
    private String local_path = null;
    private HttpFileDownloadListener listener = null;
    private Activity activity = null;
    private static String TAG= HttpFileDownload.class.getSimpleName();

    public static class HttpFileDownloadEvent {
        public final static int HTTP_FILE_DOWNLOAD_START = 0;
        public final static int HTTP_FILE_DOWNLOAD_SUCCESS = 1;
        public final static int HTTP_FILE_DOWNLOAD_FAIL = 2;
    }

    public interface HttpFileDownloadListener {
        public void OnEvent(int event);
        public void OnDownloadProgress(int progress);
    }

    /**
     * Without a listener, the event and progress helpers post nothing.
     */
    public HttpFileDownload(Activity a,String videoUrl,String dstPath){
        activity = a;
        remote_url = videoUrl;
        local_path = dstPath;
    }

    public HttpFileDownload(Activity a,String videoUrl,String dstPath, HttpFileDownloadListener l){
        activity = a;
        remote_url = videoUrl;
        local_path = dstPath;
        listener = l;
    }

    /**
     * Both the listener and the activity must be non-null. runOnUiThread runs the call at once if
     * already on the UI thread, and otherwise queues it there.
     */
    private void guiOnEvent(final int event){
        if( listener!=null && activity!=null ){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.OnEvent(event);
                }
            });
        }
    }

    private void guiOnProgress(final int progress){
        if( listener!=null && activity!=null ){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.OnDownloadProgress(progress);
                }
            });
        }
    }

    @Override
    public void run() {
        // The thread was constructed without a Runnable target, so Thread.run() here does nothing.
        super.run();

        try {
            // A malformed or null URL makes the builder throw before START is sent, so the
            // listener then gets only FAIL from the outer catch.
            Request request = new Request.Builder()
                    .url(remote_url)
                    .build();

            guiOnEvent(HttpFileDownloadEvent.HTTP_FILE_DOWNLOAD_START);
            Call call = mOkHttpClient.newCall(request);
            // enqueue returns immediately. The callbacks below run later on an OkHttp thread,
            // after run() has finished.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    guiOnEvent(HttpFileDownloadEvent.HTTP_FILE_DOWNLOAD_FAIL);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream is = null;
                    byte[] buf = new byte[1024 * 64];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        if (!response.isSuccessful()) {
                            Log.d(TAG, "文件下载失败");
                            guiOnEvent(HttpFileDownloadEvent.HTTP_FILE_DOWNLOAD_FAIL);
                            return;
                        }
                        // contentLength() is -1 when the server sends no length, and no progress
                        // is posted then.
                        long total =response.body().contentLength();
                        File file = new File(local_path);
                        // Creates or truncates the file. A missing parent directory throws here
                        // and is reported as FAIL by the catch below.
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Progress is posted for each buffer read, and the same percentage can
                            // be posted more than once.
                            if (total > 0) {
                                // For example, 32768 bytes read of 65536 gives 0.5 × 100 = 50. The
                                // value reaches 100 only when the bytes read equal the stated
                                // length.
                                int progress = (int) (sum * 1.0f / total * 100);
                                guiOnProgress(progress);
                            }
                        }
                        fos.flush();
                        Log.d(TAG, "文件下载成功");
                        // Only a successful HTTP status reaches here, so a body that reads through
                        // to the end is saved and reported as SUCCESS.
                        guiOnEvent(HttpFileDownloadEvent.HTTP_FILE_DOWNLOAD_SUCCESS);
                    } catch (Exception e) {
                        Log.d(TAG, "文件下载失败");
                        guiOnEvent(HttpFileDownloadEvent.HTTP_FILE_DOWNLOAD_FAIL);
                    } finally {
                        // Errors while closing are ignored, so they cannot change an outcome
                        // already reported.
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                        }
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            });

        }catch (Exception e){
            Log.e(TAG, "download: "+e.getMessage() );
            guiOnEvent(HttpFileDownloadEvent.HTTP_FILE_DOWNLOAD_FAIL);
        }
    }
}
