/*
 * Uploads one local file to an HTTP endpoint on its own thread and reports start, progress and the
 * result to a listener on the activity's UI thread. run computes a digest of the file, appends it
 * to upload_url and posts the file as a single multipart form part through OkHttp.
 * ProgressRequestBody streams the file in chunks and reports the fraction sent after each chunk.
 * cancel may be called from any thread and shares the volatile call and isCancelled fields with
 * run. A finished run reports onSuccess, and a failed or cancelled one reports onError.
 */
package cn.renlario.httpcontrolutil;

import android.app.Activity;
import android.util.Log;

import cn.renlario.aonicardv.util.EncrytUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;
import okio.Source;

//固件上传
public class HttpFirmwareUpload extends Thread {

    private static String TAG = HttpFirmwareUpload.class.getSimpleName();

    private String upload_url = null;
    private String upload_key = null;
    private String local_path = null;
    private HttpFileUploadListener listener = null;
    private OkHttpClient mOkHttpClient;
    private Activity activity = null;
    /**
     * run writes this field and cancel reads it from another thread; volatile makes each write
     * visible to the other thread without locking.
     */
    private volatile Call call;
    /**
     * cancel sets this flag, and run checks it right after creating the call, so a cancel that
     * arrives before the call exists still takes effect.
     */
    private volatile boolean isCancelled = false;

    /**
     * Only stores its arguments; nothing happens until start() runs the thread. A missing or
     * unreadable file at local_path therefore shows up later, as onError.
     */
    public HttpFirmwareUpload(Activity activity, String upload_url, String upload_key, String local_path, HttpFileUploadListener listener) {
        this.activity = activity;
        this.upload_url = upload_url;
        this.upload_key = upload_key;
        this.local_path = local_path;
        this.listener = listener;
    }

    /**
     * Stops the upload. A call under way is cancelled, which closes its connection; one not yet
     * made is cancelled as it is made. Either way onError follows.
     */
    public void cancel() {
        // The flag is written before call is read, while run writes call before reading the flag,
        // so at least one side sees the other and the request is cancelled whichever thread runs
        // first.
        isCancelled = true;
        if (call != null) {
            call.cancel();
        }
    }

    public static class HttpFileUploadEvent {
        public static final int HTTP_FILE_UPLOAD_FAIL = 2;
    }

    /**
     * Every callback reaches the listener through a gui* helper, so it runs on the activity's UI
     * thread and never on the upload thread.
     */
    public interface HttpFileUploadListener {
        void onStart();

        void onSuccess();

        void onError(String error);

        void onUploadProgress(float progress);
    }

    /**
     * Each gui* helper posts its callback with runOnUiThread and does nothing when listener or
     * activity is null. Posts from this worker thread are queued in order, so the listener sees
     * start, progress and the result in the order they were sent.
     */
    private void guiStart() {
        if (listener != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
        }
    }

    private void guiSuccess() {
        if (listener != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });
        }
    }

    private void guiError(final String error) {
        if (listener != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            });
        }
    }

    private void guiOnProgress(final float progress) {
        if (listener != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onUploadProgress(progress);
                }
            });
        }
    }

    @Override
    public void run() {
        super.run();
        try {
            File file = new File(local_path);
            String filename = file.getName();
            Log.d(TAG, "filename:" + filename);
            // The client is built here with a 15-second connect timeout, and read and write
            // timeouts stay at OkHttp's defaults. The network interceptor logs headers only, so
            // the file bytes are never logged.
            if (mOkHttpClient == null) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

                mOkHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .addNetworkInterceptor(loggingInterceptor)//设置网络监听器
                        .build();
            }
            // onStart is posted before the digest is computed and before any network activity.
            guiStart();
            // The uppercased digest is appended to upload_url with no separator, so upload_url
            // must already end where that value belongs; a base ending in "md5=" yields that base
            // followed by the digest.
            String md5 = EncrytUtils.getMd5ByFile(file).toUpperCase();
            String url = upload_url + md5;
            // The file becomes one form-data part named upload_key, with the file's own name and
            // the octet-stream type. ProgressRequestBody supplies its bytes, so progress can be
            // reported while OkHttp writes them.
            RequestBody fileBody = new ProgressRequestBody(MediaType.parse("application/octet-stream"), file);
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(upload_key, filename, fileBody)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            // A cancelled call makes execute throw IOException, and the catch below turns that
            // into onError.
            call = mOkHttpClient.newCall(request);
            if (isCancelled) {
                call.cancel();
            }
            Response response = call.execute();
            Log.d(TAG, "upload code:" + response.code());
            // Only status 200 counts as success. Any other code, including other 2xx values,
            // closes the response and reports error:code!=200.
            if (response != null && response.code() == 200) {
                Log.d(TAG, "upload: ok");
                // string() reads the whole body into memory and closes it; the text is only
                // logged.
                String str = response.body().string();
                Log.d(TAG, "response:" + str);
                guiSuccess();
            } else {
                if (response != null) {
                    Log.d(TAG, "upload code:" + response.code());
                    response.close();
                }

                guiError("error:code!=200");
            }
        } catch (Exception e) {
            Log.e(TAG, "error: " + e.getMessage());
            // getMessage can be null, and in that case the listener receives onError(null).
            guiError(e.getMessage());
        }
    }

    /**
     * Sends the logging interceptor's output to Logcat under the HttpLogInfo tag.
     */
    public class HttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            Log.d("HttpLogInfo", message);
        }
    }

    /**
     * Streams the file from disk while OkHttp writes the request, reporting progress per chunk,
     * instead of holding the whole file in memory.
     */
    private class ProgressRequestBody extends RequestBody {

        private MediaType mediaType = null;
        private File file = null;

        private RequestBody requestBody;
        private BufferedSink bufferedSink;

        public ProgressRequestBody(MediaType mediaType, File file) {
            this.mediaType = mediaType;
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            return mediaType;
        }

        @Override
        public long contentLength() throws IOException {
            // This is the file size at the time of the call. MultipartBody sums it into its own
            // total length, and writeTo reuses it as the progress denominator.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Source source = Okio.source(file);
            try {

            final int segmentSize = 1024 * 8 ; // okio.Segment.SIZE
            Buffer buffer = new Buffer() ;
            long bytesWritten = 0L ;
            final long contentLength = contentLength() ;
            while (true) {
                // read moves up to segmentSize bytes into buffer, or returns -1 at end of file,
                // and sink.write then drains exactly that many. An empty file returns -1 at once,
                // so it reports no progress and never reaches the division.
                long readCount = source.read(buffer, segmentSize) ;

                if (readCount == -1) break ;
                sink.write(buffer, readCount);
                //显示进度
                bytesWritten+=readCount;
                Log.e(TAG, "writeBytes4: "+bytesWritten+",progress:"+(100*bytesWritten/contentLength) );
                // Progress is a fraction from 0 to 1, not a percentage. For example, a 20000-byte
                // file read in full 8192-byte chunks reports 0.41, then 0.82, then 1.0 after the
                // last 3616 bytes.
                float progress = bytesWritten / (float) contentLength;
                guiOnProgress(progress);
            }
            } finally {
                source.close();
            }
        }

        private Sink sink(BufferedSink sink) {

            return new ForwardingSink(sink) {
                //当前写入字节数
                long bytesWritten = 0L;
                //总字节长度，避免多次调用contentLength()方法
                long contentLength = 0L;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {

                    super.write(source, byteCount);

                    if (contentLength == 0) {
                        //获得contentLength的值，后续不再调用
                        contentLength = contentLength();
                    }
                    //增加当前写入的字节数
                    bytesWritten += byteCount;
                    //回调上传接口
                    float progress = (float) bytesWritten / (float) contentLength;
                    Log.e(TAG, "writeBytes4: "+bytesWritten+",progress:"+(100*bytesWritten/contentLength) );
                    guiOnProgress((int)(progress*100));
                }
            };
        }

    }

    public class HttpFileUploadResult {
        public int rval = -1;
        public String video_url = null;
        public String thumb_url = null;
        public String md5 = null;
    }
}
