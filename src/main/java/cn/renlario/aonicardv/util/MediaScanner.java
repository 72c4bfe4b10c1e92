package cn.renlario.aonicardv.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.renlario.aonicardv.MyApplication;

/**
 * Lists the images or videos of the media store that lie under a folder, oldest first, and hands
 * the rows to the callback on the calling thread (callers scan on a worker thread and post the UI
 * update themselves; they also close the cursor).
 * <p>
 * Folder paths may hold doubled separators (downloads are written to "download//REC/..."), so
 * paths are compared after collapsing them. When no media store answers, the cursor is empty.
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
        callBack.scanComplete(scan(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_COLUMNS, dir));
    }

    public static void scanVideos(String dir, ScanCompleteCallBack callBack) {
        callBack.scanComplete(scan(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_COLUMNS, dir));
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

    private static Cursor scan(Uri contentUri, String[] columns, String dir) {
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
