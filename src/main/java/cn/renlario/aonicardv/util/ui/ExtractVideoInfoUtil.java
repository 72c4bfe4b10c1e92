package cn.renlario.aonicardv.util.ui;

import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * Reads a local video's metadata.
 */
public class ExtractVideoInfoUtil {
    private final MediaMetadataRetriever mMetadataRetriever;

    /**
     * @throws IllegalArgumentException when the file does not exist or cannot be opened
     */
    public ExtractVideoInfoUtil(String path) {
        if (path == null || !new File(path).exists()) {
            throw new IllegalArgumentException("video file not found: " + path);
        }
        mMetadataRetriever = new MediaMetadataRetriever();
        try {
            mMetadataRetriever.setDataSource(path);
        } catch (RuntimeException e) {
            release();
            throw e;
        }
    }

    /**
     * Duration in milliseconds as text, null when the file holds none.
     */
    public String getVideoLength() {
        return mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public void release() {
        try {
            mMetadataRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
