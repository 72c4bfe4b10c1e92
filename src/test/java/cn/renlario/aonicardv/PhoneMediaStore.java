/*
 * Every query, update and delete runs through where(), which narrows the table to the uri's media
 * kind and row id before adding the caller's selection, so a collection uri and a single-row uri
 * share one code path. Rows enter by two routes: insert() stamps the kind taken from the uri, and
 * call("scan_file") builds the whole row from the file itself and inserts or updates it keyed by
 * path. The database is created in onCreate and shared by all of these. mp4Info walks the MP4 box
 * tree through readBoxes, and both the scanner and the MediaPlayer shadow read video length from
 * it.
 */
package cn.renlario.aonicardv;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Phone-side support: the phone's media store, which Robolectric does not have. A provider for
 * the authority "media" keeps one SQLite table of files (the columns the app reads and writes:
 * _data, _display_name, mime_type, date_added, duration, resolution, tags ...) and answers
 * content://media/&lt;volume&gt;/{images,video,audio}/media[/id] and /file[/id]. Its "scan_file" call
 * is what the framework's MediaScannerConnection.scanFile uses: an existing file gets its row
 * (videos with duration and size read from the MP4 header), a missing one loses it. The
 * {@link Scanner} shadow (named in robolectric.properties) lets that framework code run instead of
 * Robolectric's recorder, so scan listeners are called back, on the background thread as on a
 * phone. {@link #install()} also lets the shadowed MediaPlayer play local MP4 files for their
 * length.
 */
public class PhoneMediaStore extends ContentProvider {
    /**
     * The index is the stored media_type: 1 images, 2 audio, 3 video; slot 0 is the untyped file
     * row, which mediaType never matches and contentUri never looks up.
     */
    private static final String[] TYPES = {null, "images", "audio", "video"};
    private SQLiteDatabase db;

    /** Registers the media store for this run; call once per test (or at launch). */
    public static PhoneMediaStore install() {
        // The path is read from the DataSource's private field; the info carries the MP4 length in
        // ms and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            long[] info = mp4Info(new File(ReflectionHelpers.<String>getField(dataSource, "dataSource")));
            return info == null ? null : new ShadowMediaPlayer.MediaInfo((int) info[0], 0);
        });
        return Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Replaces Robolectric's MediaScannerConnection shadow by none: the framework's code runs. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so the rows last only as long as this provider
        // instance.
        db = SQLiteDatabase.create(null);
        // _data is UNIQUE: inserting a second row for the same path fails, db.insert returns -1
        // and insert() returns null; call() avoids this by looking the path up first.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, mime_type TEXT, media_type INTEGER, _size INTEGER,"
                + " date_added INTEGER, date_modified INTEGER, duration INTEGER, width INTEGER,"
                + " height INTEGER, resolution TEXT, tags TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // where() fills args in the same order as the placeholders it writes.
        List<String> args = new ArrayList<>();
        return db.query("files", projection, where(uri, selection, selectionArgs, args), args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int type = mediaType(uri);
        String path = values.getAsString(MediaStore.MediaColumns.DATA);
        if (path != null && !values.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)) {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
        }
        values.put("media_type", type);
        // Seconds, not milliseconds, as MediaStore keeps date_added.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        long id = db.insert("files", null, values);
        // -1 means the insert failed, for example on a duplicate _data.
        return id < 0 ? null : contentUri(type, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        return db.update("files", values, where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        return db.delete("files", where(uri, selection, selectionArgs, args), args.toArray(new String[0]));
    }

    @Override
    public String getType(Uri uri) {
        // On a collection uri this returns the first row's mime type; with no matching row it
        // returns null.
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return null;
        }
        Bundle out = new Bundle();
        File file = new File(arg);
        // A missing file loses its row, and the bundle comes back empty, without EXTRA_STREAM.
        if (!file.isFile()) {
            db.delete("files", "_data=?", new String[]{arg});
            return out;
        }
        String name = file.getName();
        // With no dot, lastIndexOf gives -1 and the whole name becomes the extension; "A.MP4"
        // gives "mp4".
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String mime = ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : ext.equals("png") ? "image/png"
                : ext.equals("mp4") ? "video/mp4" : ext.equals("mp3") ? "audio/mpeg" : null;
        // These numbers match the TYPES indices; an unknown extension gives 0 and a null mime
        // type.
        int type = mime == null ? 0 : mime.startsWith("image") ? 1 : mime.startsWith("audio") ? 2 : 3;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, arg);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // Only the last extension is dropped: "clip.tar.mp4" gives "clip.tar".
        values.put(MediaStore.MediaColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put("media_type", type);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        // Only a file with the .mp4 extension is parsed; if it has no header, duration and size
        // columns are left unset.
        long[] info = type == 3 ? mp4Info(file) : null;
        if (info != null) {
            values.put(MediaStore.Video.VideoColumns.DURATION, info[0]);
            values.put(MediaStore.MediaColumns.WIDTH, info[1]);
            values.put(MediaStore.MediaColumns.HEIGHT, info[2]);
            values.put(MediaStore.Video.VideoColumns.RESOLUTION, info[1] + "x" + info[2]);
        }
        long id;
        // An existing row is updated in place, so it keeps its _id and the date_added of its first
        // scan.
        try (Cursor cursor = db.query("files", new String[]{"_id"}, "_data=?", new String[]{arg}, null, null, null)) {
            id = cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
        if (id < 0) {
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            id = db.insert("files", null, values);
        } else {
            db.update("files", values, "_id=?", new String[]{String.valueOf(id)});
        }
        // For type 0 this is a Files uri, so a caller always gets a uri for the row.
        out.putParcelable(Intent.EXTRA_STREAM, contentUri(type, id));
        return out;
    }

    /** The rows of the uri's kind (and id), and the caller's selection. */
    private static String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
        // Starting from "1" lets each clause begin with AND; with no narrowing, every row matches.
        StringBuilder where = new StringBuilder("1");
        int type = mediaType(uri);
        if (type > 0) {
            where.append(" AND media_type=?");
            args.add(String.valueOf(type));
        }
        String last = uri.getLastPathSegment();
        // Only a numeric last segment is an id, so ".../media" and ".../file" select the whole
        // kind.
        if (last != null && last.matches("\\d+")) {
            where.append(" AND _id=?");
            args.add(last);
        }
        if (selection != null) {
            where.append(" AND (").append(selection).append(")");
            if (selectionArgs != null) {
                Collections.addAll(args, selectionArgs);
            }
        }
        return where.toString();
    }

    private static int mediaType(Uri uri) {
        // Segment 0 is the volume and segment 1 the kind: /external/images/media/7 gives 1.
        List<String> segments = uri.getPathSegments();
        for (int i = 1; i < TYPES.length; i++) {
            if (segments.size() > 1 && TYPES[i].equals(segments.get(1))) {
                return i;
            }
        }
        return 0;
    }

    private static Uri contentUri(int type, long id) {
        Uri base = type == 0 ? MediaStore.Files.getContentUri("external")
                : Uri.parse("content://media/external/" + TYPES[type] + "/media");
        return ContentUris.withAppendedId(base, id);
    }

    /**
     * Duration (ms), width and height of an MP4 file from its movie and track headers (moov/mvhd,
     * moov/trak/tkhd), or null when the file has none.
     */
    static long[] mp4Info(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long[] info = new long[3];
            // A file counts only if an mvhd was found with a positive duration; width and height
            // may still be 0.
            return readBoxes(in, 0, in.length(), info) && info[0] > 0 ? info : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean readBoxes(RandomAccessFile in, long start, long end, long[] info) throws IOException {
        boolean found = false;
        // Each box starts with a 4-byte big-endian size and a 4-letter type; the loop stops when
        // fewer than 8 bytes remain.
        for (long pos = start; pos + 8 <= end; ) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
            long body = pos + 8;
            // Size 1 means a 64-bit size follows the type; size 0 means the box runs to the end of
            // the enclosing range.
            if (size == 1) {
                size = in.readLong();
                body += 8;
            } else if (size == 0) {
                size = end - pos;
            }
            // A size below the header length would never advance pos, so parsing stops there.
            if (size < 8) {
                return found;
            }
            if (type.equals("moov") || type.equals("trak")) {
                // Only moov and trak are descended into; a header found inside sets found for the
                // whole walk.
                found |= readBoxes(in, body, pos + size, info);
            } else if (type.equals("mvhd") || type.equals("tkhd")) {
                int version = in.readByte();
                // This skips 3 flag bytes plus the creation and modification times, 8 bytes each
                // in version 1 and 4 bytes each in version 0.
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                if (type.equals("mvhd")) {
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    // Timescale 1000 and duration 5000 give 5000 ms; timescale 90000 and duration
                    // 450000 also give 5000 ms.
                    info[0] = timescale == 0 ? 0 : duration * 1000 / timescale;
                    found = true;
                } else {
                    // This skips track id and reserved (8), duration (8 or 4), reserved (8),
                    // layer, group, volume and reserved (8), and the 36-byte matrix, which puts
                    // the read at width and height.
                    in.skipBytes(8 + (version == 1 ? 8 : 4) + 8 + 8 + 36);
                    // Width and height are 16.16 fixed point, so shifting keeps the whole part:
                    // 0x01400000 gives 320.
                    long width = in.readInt() >>> 16;
                    long height = in.readInt() >>> 16;
                    // Tracks with no size, such as sound, are skipped; a later sized track
                    // overwrites an earlier one.
                    if (width > 0 && height > 0) {
                        info[1] = width;
                        info[2] = height;
                    }
                }
            }
            // This moves on to the next sibling box.
            pos += size;
        }
        return found;
    }
}
