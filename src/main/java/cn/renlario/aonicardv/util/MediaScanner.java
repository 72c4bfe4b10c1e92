package cn.renlario.aonicardv.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import cn.renlario.aonicardv.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the images or videos of the media store that lie under a folder, oldest first, and hands
 * the rows to the callback on the calling thread (callers scan on a worker thread and post the UI
 * update themselves; they also close the cursor).
 * <p>
 * Folder paths may hold doubled separators (downloads are written to "download//REC/..."), so
 * paths are compared after collapsing them. When no media store answers, the rows are built from
 * the files in the folder instead, with the same columns.
 */
public class MediaScanner {
    private static final String TAG = MediaScanner.class.getSimpleName();

    private static final String[] IMAGE_COLUMNS = {
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED
    };

    private static final String[] VIDEO_COLUMNS = {
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.RESOLUTION,
            MediaStore.Video.VideoColumns.TAGS
    };

    public interface ScanCompleteCallBack {
        void scanComplete(Cursor cursor);
    }

    public static void scanImages(String dir, ScanCompleteCallBack callBack) {
        callBack.scanComplete(scan(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_COLUMNS, dir, false));
    }

    public static void scanVideos(String dir, ScanCompleteCallBack callBack) {
        callBack.scanComplete(scan(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_COLUMNS, dir, true));
    }

    /**
     * The file path of a content Uri (e.g. one picked with ACTION_GET_CONTENT), null when the
     * provider gives none.
     */
    public static String getMediaPathByUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getMediaPathByUri: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static Cursor scan(Uri contentUri, String[] columns, String dir, boolean isVideo) {
        String prefix = normalize(dir) + "/";
        MatrixCursor result = new MatrixCursor(columns);
        Cursor cursor = null;
        try {
            ContentResolver resolver = MyApplication.getInstance().getContentResolver();
            cursor = resolver.query(contentUri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " ASC");
        } catch (Exception e) {
            LogUtil.e(TAG, "media store query: " + e.getMessage());
        }
        if (cursor == null) {
            addFileRows(result, new File(dir), isVideo);
            return result;
        }
        try {
            int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                if (path == null || !normalize(path).startsWith(prefix)) {
                    continue;
                }
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    int index = cursor.getColumnIndex(columns[i]);
                    row[i] = index < 0 ? null : getValue(cursor, index);
                }
                result.addRow(row);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static Object getValue(Cursor cursor, int index) {
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(index);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(index);
            case Cursor.FIELD_TYPE_NULL:
                return null;
            default:
                return cursor.getString(index);
        }
    }

    /**
     * Rows for the media files under folder and its subfolders, oldest first. Videos get their
     * duration and resolution from the file itself; there are no tags.
     */
    private static void addFileRows(MatrixCursor result, File folder, boolean isVideo) {
        List<File> files = new ArrayList<>();
        collectFiles(folder, isVideo, files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f1.lastModified(), f2.lastModified());
            }
        });
        long id = 1;
        for (File file : files) {
            String path = file.getAbsolutePath();
            long dateAdded = file.lastModified() / 1000;
            if (isVideo) {
                long duration = 0;
                String resolution = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    if (durationStr != null) {
                        duration = Long.parseLong(durationStr);
                    }
                    if (width != null && height != null) {
                        resolution = width + "x" + height;
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "metadata of " + path + ": " + e.getMessage());
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        LogUtil.e(TAG, "release: " + e.getMessage());
                    }
                }
                result.addRow(new Object[]{path, id++, file.getName(), dateAdded, duration, resolution, null});
            } else {
                result.addRow(new Object[]{path, id++, file.getName(), dateAdded});
            }
        }
    }

    private static void collectFiles(File folder, boolean isVideo, List<File> files) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, isVideo, files);
            } else if (isMediaFile(child.getName(), isVideo)) {
                files.add(child);
            }
        }
    }

    private static boolean isMediaFile(String name, boolean isVideo) {
        String lower = name.toLowerCase();
        if (isVideo) {
            return lower.endsWith(".mp4") || lower.endsWith(".mov");
        }
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }

    /**
     * Collapses repeated separators and drops a trailing one: "/a//b/" gives "/a/b".
     */
    private static String normalize(String path) {
        String result = path.replaceAll("/+", "/");
        if (result.length() > 1 && result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
