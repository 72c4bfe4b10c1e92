/*
 * Uploads one local file as a multipart form POST and reports START, SUCCESS or FAIL, plus upload
 * percentages, to an optional listener on the Activity's UI thread. run() computes the file's MD5
 * with EncrytUtils.getMd5ByFile, sends the file through ProgressRequestBody with a blocking OkHttp
 * call, and passes a 200 response to fileUploadOkHandler. That handler reports SUCCESS only when
 * the JSON reply's md5 equals the local one, ignoring case. localMd5 is written in run() and read
 * in the handler, both on this same thread.
 */
package cn.renlario.httpcontrolutil;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.renlario.aonicardv.util.EncrytUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

public class HttpFileUpload extends Thread{
    private OkHttpClient mOkHttpClient = new OkHttpClient();
    private String upload_url = null;
    private String upload_key = null;
    private String local_path = null;
    private HttpFileUploadListener listener = null;
    private Activity activity = null;
    /**
     * Set at the start of run() and compared with the server's md5 in fileUploadOkHandler.
     */
    private String localMd5;
    private static String TAG= HttpFileUpload.class.getSimpleName();

    public static class HttpFileUploadEvent {
        public final static int HTTP_FILE_UPLOAD_START = 0;
        public final static int HTTP_FILE_UPLOAD_SUCCESS = 1;
        public final static int HTTP_FILE_UPLOAD_FAIL = 2;
    }

    /**
     * A non-static inner class, so each result belongs to an upload object. rval stays -1 when the
     * reply has no "rval" field.
     */
    public class HttpFileUploadResult {
        public int rval = -1;
        public String video_url = null;
        public String thumb_url = null;
        public String md5 = null;
    }

    public interface HttpFileUploadListener {
        public void OnEvent(int event, HttpFileUploadResult result);
        public void OnUploadProgress(int progress);
    }

    public HttpFileUpload(Activity a, String uploadUrl, String uploadKey, String localPath){
        activity = a;
        upload_url = uploadUrl;
        upload_key = uploadKey;
        local_path = localPath;
    }

    public HttpFileUpload(Activity a, String uploadUrl, String uploadKey, String localPath, HttpFileUploadListener l){
        activity = a;
        upload_url = uploadUrl;
        upload_key = uploadKey;
        local_path = localPath;
        listener = l;
    }

    /**
     * Events for START and FAIL carry a null result. Only SUCCESS carries one.
     */
    private void guiOnEvent(final int event, final HttpFileUploadResult result){
        if( listener!=null && activity!=null ){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.OnEvent(event, result);
                }
            });
        }
    }

    /**
     * Streams the file to the sink and reports the percentage sent. contentLength() lets OkHttp
     * send an exact Content-Length.
     */
    private class ProgressRequestBody extends RequestBody{
        private MediaType mediaType = null;
        private File file = null;

        public ProgressRequestBody(MediaType contentType, File f){
            mediaType = contentType;
            file = f;
        }
        @Override
        public MediaType contentType() {
            return mediaType;
        }

        @Override
        public long contentLength() throws IOException {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Source source = Okio.source(file);
            try {
            // An empty file reads -1 at once and never enters the loop, so a total of zero is
            // never divided by.
            long total = file.length(), sent = 0, read;
            int lastPercent = -1;
            // Each read moves up to 8192 bytes into the sink's buffer, and emit() pushes them out
            // before the count is updated.
            while ((read = source.read(sink.buffer(), 8192)) != -1) {
                sink.emit();
                sent += read;
                // For example, 8192 bytes sent of 20480 gives 819200 / 20480 = 40. A value is
                // reported only when it differs from the last one, so each percentage is reported
                // at most once.
                int percent = (int) (sent * 100 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    guiOnProgress(percent);
                }
            }
            } finally {
                source.close();
            }
        }
    }
    private void guiOnProgress(final int progress){
        if( listener!=null && activity!=null ){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.OnUploadProgress(progress);
                }
            });
        }
    }

    @Override
    public void run() {
        super.run();
        try {

            // The MD5 is taken before START is posted. If this throws, the outer catch reports
            // FAIL without any START.
            localMd5 =  EncrytUtils.getMd5ByFile(new File(local_path));
            File file = new File(local_path);
            String fileName=file.getName();
            guiOnEvent(HttpFileUploadEvent.HTTP_FILE_UPLOAD_START,null);


            ProgressRequestBody fileBody=new ProgressRequestBody(MediaType.parse("application/octet-stream"),file);

            // The file travels as a single form part whose field name is upload_key and whose file
            // name is the local file's name.
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(upload_key, fileName,
                            fileBody).build();

            Request request = new Request.Builder()
                    .url(upload_url)
                    .post(requestBody)
                    .build();

            // execute() blocks this thread and runs the body's writeTo on it. Network errors throw
            // and end in the outer catch with FAIL.
            Response response=mOkHttpClient.newCall(request).execute();
            Log.d(TAG, "upload code:"+response.code() );

            // Only status 200 counts as delivered. Any other code, including other 2xx codes, is
            // reported as FAIL.
            if(response != null && response.code() ==200) {
                Log.d(TAG, "upload: ok");
                // When the listener is null, the handler does nothing, so no SUCCESS or FAIL event
                // follows a 200 reply.
                fileUploadOkHandler(response,listener);
            }else {
                if(response != null)
                Log.d(TAG, "upload code:"+response.code() );
                guiOnEvent(HttpFileUploadEvent.HTTP_FILE_UPLOAD_FAIL,null);
            }
            response.body().close();

        }catch (Exception e){
            Log.e(TAG, "upload: "+e.getMessage() );
            guiOnEvent(HttpFileUploadEvent.HTTP_FILE_UPLOAD_FAIL,null);
        }
    }
    /**
     * Reads the whole reply body as a JSON object. rval, path and thumb are copied when present,
     * but only the md5 check decides the outcome: a missing or empty md5 on either side, or a
     * mismatch, gives FAIL even after a 200.
     */
    private void fileUploadOkHandler(Response response, HttpFileUploadListener listener){
        if(listener != null) {
            try {
                HttpFileUploadResult result=new HttpFileUploadResult();
                JSONObject obj=new JSONObject(response.body().string());
                Log.w(TAG, "onResponse: ----obj:"+obj );
                if(obj.has("rval"))
                {
                   result.rval=obj.getInt("rval");
                }
                if(obj.has("path")) {
                    result.video_url=obj.getString("path");
                }
                if(obj.has("thumb")) {
                    result.thumb_url=obj.getString("thumb");
                }

                if(obj.has("md5")) {//服务器返回的md5值
                    result.md5=obj.getString("md5");
                }

                // The comparison ignores case, so an upper-case local digest matches the same
                // digest in lower case from the server.
                if(TextUtils.isEmpty(localMd5)||TextUtils.isEmpty(result.md5)||!localMd5.equalsIgnoreCase(result.md5))
                {
                    guiOnEvent(HttpFileUploadEvent.HTTP_FILE_UPLOAD_FAIL,null);
                }
                else {
                    guiOnEvent(HttpFileUploadEvent.HTTP_FILE_UPLOAD_SUCCESS,result);
                }

            } catch (Exception e) {
                Log.w(TAG, "onResponse: "+e.getMessage() );
                 guiOnEvent(HttpFileUploadEvent.HTTP_FILE_UPLOAD_FAIL,null);
            }
        }

    }
}
