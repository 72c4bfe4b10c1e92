/*
 * Uploads one file to a host and port over a raw socket as a hand-built HTTP multipart POST,
 * running on its own thread. The constructor picks the boundary and closing footer from
 * CarControl.DeviceInfo.chip. run then writes the request header, the file bytes in 32 KB chunks
 * and finally the footer. Set the UploadSubscriber before start(), since run reads it at once.
 * Progress and success are posted through a Handler bound to the constructing thread, while onNext
 * and onError run on the upload thread; stopThread(true) ends the chunk loop early.
 */
package cn.renlario.aonicardv.net.upload;

import android.os.Handler;
import android.util.Log;

import cn.renlario.aonicardv.util.EncrytUtils;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.httpcontrolutil.CarControl;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Locale;

public class CustomFileUpload extends Thread {
    private File file = null;
    private String ip = null;
    private int port = -1;
    private String upload_uri = null;
    private String boundary = null;
    private String footer = null;
    /**
     * Volatile so that a stopThread call from another thread is seen by the chunk loop in run.
     */
    private volatile boolean running = true;
    private UploadSubscriber mUploadCallback;
    private Handler handler;

    public CustomFileUpload(String serverIp, int port, String uploadUrl, File file) {
        this.file = file;
        this.ip = serverIp;
        this.port = port;
        this.upload_uri = uploadUrl;

        // An LT chip gets a boundary that already begins with two dashes and a footer with no
        // closing dashes; other chips get the footer CRLF, --boundary--, CRLF. With the
        // 38-character second boundary that footer is 46 characters, which run adds to
        // Content-Length.
        if (CarControl.DeviceInfo.chip != null && CarControl.DeviceInfo.chip.equals("LT")) {
            boundary = "--Boundary------------V2ymHFg03ehbqgZCaKO6jy";
            footer = "\r\n" + boundary + "\r\n";
        } else {
            boundary = "---------AAAABBBBCCCCFFFFHHHH---------";
            footer = "\r\n--" + boundary + "--\r\n";
        }
        // Handler() binds to the calling thread's Looper, so the object must be built on a thread
        // that has one, and the posted callbacks later run there.
        handler = new Handler();
    }

    /**
     * @param isStop
     * @description 停止上传
     */
    public void stopThread(boolean isStop) {
        // Only clears the flag; run sees it after its next read, skips the footer and onSuccess,
        // and closes the socket without calling onError.
        this.running = !isStop;
    }

    @Override
    public void run() {
        if (mUploadCallback != null) {
            mUploadCallback.onNext("next");
        }
        if (file == null) {
            Log.e("CustomFileUpload", "file is null");
            if (mUploadCallback != null) {
                mUploadCallback.onError(null);
            }
            return;
        }

        // A missing or empty file reports onError(null) in the else branch, just as a null file
        // does above.
        if (file.exists() && file.length() > 0) {
            String fileName = file.getName();
            String header = null;
            // Any chip other than MSTAR, including an unknown (null) one, gets the file's MD5 in
            // upper case appended to the upload path; MSTAR posts to the bare path.
            if (CarControl.DeviceInfo.chip == null || !CarControl.DeviceInfo.chip.equals("MSTAR")) {
                // The body sent is the raw file followed by the footer, so Content-Length is
                // file.length() plus footer.length(); the footer is ASCII, so its character count
                // equals its UTF-8 byte count. A 1000-byte file with the non-LT footer gives 1046.
                header = String.format(Locale.getDefault(), "POST %s HTTP/1.1\r\n" +
                        "Accept: */*\r\n" +
                        "Host: %s:%d\r\n" +
                        "Accept-Language: zh-CN\r\n" +
                        "Connection: Keep-Alive\r\n" +
                        "Content-Type: %s; boundary=%s\r\n" +
                        "Content-Length: %d\r\n\r\n",
                        upload_uri + EncrytUtils.getMd5ByFile(file).toUpperCase(), ip, port, "multipart/form-data", boundary,
                        file.length() + footer.length()
                );
            } else {
                header = String.format(Locale.getDefault(), "POST %s HTTP/1.1\r\n" +
                                "Accept: */*\r\n" +
                                "Host: %s:%d\r\n" +
                                "Accept-Language: zh-CN\r\n" +
                                "Connection: Keep-Alive\r\n" +
                                "Content-Type: %s; boundary=%s\r\n" +
                                "Content-Length: %d\r\n\r\n",
                        upload_uri, ip, port, "multipart/form-data", boundary,
                        file.length() + footer.length()
                );
            }
            LogUtil.e("------", "-------------header---------:" + header);

            Socket client = null;
            OutputStream outputStream = null;
            FileInputStream fis = null;
            try {
                Log.w("CustomFileUpload", "header: " + header);

                client = new Socket(ip, port);

                outputStream = client.getOutputStream();
                outputStream.write(header.getBytes("utf-8"));
                sleep(200);

                long fileLength = file.length();
                // A 100000-byte file is read as 32768, 32768, 32768 and 1696 bytes, and progress
                // is posted with running totals 32768, 65536, 98304 and 100000.
                int bufferSize = 32 * 1024;
                byte[] buffer = new byte[bufferSize];
                int length = -1;
                fis = new FileInputStream(file);
                if (fileLength > 0) {
                    int sum = 0;
                    // running is checked after each read, so on stop the chunk just read is
                    // dropped rather than sent.
                    while ((length = fis.read(buffer, 0, bufferSize)) > 0 && running) {
                        outputStream.write(buffer, 0, length);
                        sum += length;
                        // Copied into a final local because the posted Runnable runs later on the
                        // Handler's thread, by which time sum may have grown.
                        final int sendSum = sum;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mUploadCallback != null) {
                                    mUploadCallback.onProgress(sendSum, file.length());
                                }
                            }
                        });
                    }
                    // The footer and onSuccess follow only when the loop reached end of file.
                    // onSuccess is posted before the flush and no reply is read, so it means the
                    // bytes were handed to the stream.
                    if (running) {
                        outputStream.write(footer.getBytes("utf-8"));

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mUploadCallback != null) {
                                    mUploadCallback.onSuccess();
                                }
                            }
                        });
                        outputStream.flush();
                    }
                }
            } catch (Exception e) {
                // Runs on the upload thread, unlike the posted progress and success callbacks.
                if (mUploadCallback != null) {
                    mUploadCallback.onError(e);
                }
                Log.w("CustomFileUpload", "CustomFileUpload: " + e.getMessage());
            } finally {
                // Closes in reverse order of opening; an exception from one close skips the later
                // ones and is only logged.
                try {
                    if (fis != null) {
                        fis.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (client != null) {
                        client.close();
                    }
                } catch (Exception e) {
                    Log.e("CustomFileUpload", e.getMessage());
                }
            }
        } else {
            Log.e("CustomFileUpload", "invalid file");
            if (mUploadCallback != null) {
                mUploadCallback.onError(null);
            }
        }
    }

    public void setUploadCallback(UploadSubscriber callback) {
        mUploadCallback = callback;
    }
}
