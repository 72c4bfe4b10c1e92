/*
 * The constructor fixes every parameter, and run reads them on this thread. run opens one
 * MediaMetadataRetriever for the whole strip. For each index it computes a time, grabs the nearest
 * key frame, lets saveFrame scale, write and recycle it, then posts the result. Messages reach the
 * handler in frame order. An exception from setDataSource or inside the loop stops the loop, so
 * fewer than count messages can arrive.
 */
package cn.renlario.aonicardv.util.ui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;

import cn.renlario.aonicardv.bean.VideoEditInfo;
import cn.renlario.aonicardv.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Extracts count evenly spaced frames of a video between startMs and endMs, scales each to
 * extractW x extractH, saves it as a JPEG in outDir and sends it to the handler as a message
 * (what = 0, obj = VideoEditInfo with the file path and the frame time in ms). A frame that
 * cannot be read or saved is still sent, with a null path, so the strip keeps its length.
 */
public class ExtractFrameWorkThread extends Thread {
    public static final int MSG_SAVE_SUCCESS = 0;
    private static final String TAG = ExtractFrameWorkThread.class.getSimpleName();

    private final int extractW;
    private final int extractH;
    private final Handler mHandler;
    private final String videoPath;
    private final String outDir;
    private final long startMs;
    private final long endMs;
    private final int count;

    public ExtractFrameWorkThread(int extractW, int extractH, Handler handler, String videoPath, String outDir,
                                  long startMs, long endMs, int count) {
        this.extractW = extractW;
        this.extractH = extractH;
        this.mHandler = handler;
        this.videoPath = videoPath;
        this.outDir = outDir;
        this.startMs = startMs;
        this.endMs = endMs;
        this.count = count;
    }

    @Override
    public void run() {
        // Guards the division below, since a long division by zero throws ArithmeticException.
        if (count <= 0) {
            return;
        }
        new File(outDir).mkdirs();
        // A millisecond timestamp keeps files from runs started at different times from
        // overwriting each other in the same outDir.
        String prefix = "thumb_" + System.currentTimeMillis() + "_";
        // Integer division: startMs 0, endMs 10000 and count 3 give 3333, so frames are taken at
        // 0, 3333 and 6666 and never at endMs.
        long interval = (endMs - startMs) / count;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            for (int i = 0; i < count; i++) {
                long time = startMs + interval * i;
                String path = null;
                // getFrameAtTime takes microseconds, hence ×1000. OPTION_CLOSEST_SYNC returns the
                // nearest key frame, so the picture can come from near the requested time, while
                // info.time still reports the requested value.
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null) {
                    path = saveFrame(frame, new File(outDir, prefix + i + ".jpg"));
                }
                VideoEditInfo info = new VideoEditInfo();
                info.path = path;
                info.time = time;
                Message msg = mHandler.obtainMessage(MSG_SAVE_SUCCESS, info);
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "extract frames: " + e.getMessage());
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                LogUtil.e(TAG, "release: " + e.getMessage());
            }
        }
    }

    private String saveFrame(Bitmap frame, File file) {
        // Width and height are forced, so the aspect ratio is not kept; filter false means no
        // bilinear filtering.
        Bitmap scaled = Bitmap.createScaledBitmap(frame, extractW, extractH, false);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A failed compress yields a null path, just as an exception does.
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e(TAG, "save frame: " + e.getMessage());
            return null;
        } finally {
            // createScaledBitmap can return the source itself when the size already matches; this
            // check stops the same bitmap being recycled twice.
            if (scaled != frame) {
                scaled.recycle();
            }
            // The source frame is recycled on every path, so callers must not touch it after
            // saveFrame returns.
            frame.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    LogUtil.e(TAG, "close: " + e.getMessage());
                }
            }
        }
    }
}
