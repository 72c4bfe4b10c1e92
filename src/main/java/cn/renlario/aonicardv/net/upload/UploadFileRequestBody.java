/*
 * Wraps a file request body so that the bytes OkHttp writes are counted on their way out and
 * reported to an UploadSubscriber. writeTo places a CountingSink between the wrapped body and the
 * network sink. Each write forwards the data and adds to a running total. It then posts
 * onProgress, or onSuccess once the total equals contentLength, through a Handler bound to the
 * thread that created this object.
 */
package cn.renlario.aonicardv.net.upload;

import android.os.Handler;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * @Description 上传文件处理类
 */

public class UploadFileRequestBody extends RequestBody {
    private RequestBody mRequestBody;
    private UploadSubscriber upLoadSubscriber;
    private Handler handler = new Handler();

    public UploadFileRequestBody(File file, UploadSubscriber upLoadSubscriber) {
        mRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        this.upLoadSubscriber = upLoadSubscriber;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        CountingSink countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        mRequestBody.writeTo(bufferedSink);
        // Needed because Okio.buffer holds bytes back; without it the tail of the file would not
        // reach the counting sink or the network before writeTo returns, and onSuccess would not
        // be posted.
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0L; // 已写入的字节数

        public CountingSink(Sink sink) {
            super(sink);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            if (upLoadSubscriber != null) {
                // A total of exactly the content length posts onSuccess instead of progress. With
                // a 20000-byte file, writes that bring the total to 8192 and 16384 post progress,
                // and the one reaching 20000 posts success.
                if (bytesWritten != contentLength()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // bytesWritten is read when the Runnable runs, not when it was posted,
                            // so a report may show a later total than the write that queued it.
                            try {
                                upLoadSubscriber.onProgress(bytesWritten, contentLength());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            upLoadSubscriber.onSuccess();
                        }
                    });
                }
            }
        }
    }
}
