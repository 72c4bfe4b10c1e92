package cn.renlario.aonicardv.util;

import cn.renlario.httpcontrolutil.cache.CacheManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Text and stream file helpers (UTF-8). Writers create missing parent folders.
 */
public class FileUtils {

    private static final String CHARSET = "UTF-8";

    /**
     * The whole file; line breaks are kept.
     */
    public static String readFile(String path) throws IOException {
        StringBuilder builder = new StringBuilder();
        InputStreamReader reader = new InputStreamReader(new FileInputStream(path), CHARSET);
        try {
            char[] buffer = new char[4096];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, len);
            }
        } finally {
            reader.close();
        }
        return builder.toString();
    }

    /**
     * One entry per line, without line breaks. A missing file throws FileNotFoundException.
     */
    public static List<String> readFileToList(String path) throws IOException {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), CHARSET));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    /**
     * Writes content, appended to the file when append is true, else replacing it.
     *
     * @return true once written
     */
    public static boolean writeFile(String path, String content, boolean append) throws IOException {
        createParent(path);
        Writer writer = new OutputStreamWriter(new FileOutputStream(path, append), CHARSET);
        try {
            writer.write(content);
            writer.flush();
        } finally {
            writer.close();
        }
        return true;
    }

    /**
     * Copies the stream into a new file at path and closes the stream.
     */
    public static void writeFile(String path, InputStream in) throws IOException {
        OutputStream out;
        try {
            createParent(path);
            out = new FileOutputStream(path);
        } catch (IOException | RuntimeException e) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * After the recorder confirmed deleting remotePaths[start .. start+count-1], removes the local
     * thumbnails cached for those files, so a later file of the same name does not show a stale
     * one. Downloaded copies are the user's files and stay.
     */
    public static void deleteLocalFile(List<String> remotePaths, int start, int count) {
        if (remotePaths == null) {
            return;
        }
        int end = Math.min(start + count, remotePaths.size());
        for (int i = Math.max(start, 0); i < end; i++) {
            File cacheFile = new File(CacheManager.getCachePath(remotePaths.get(i)));
            if (cacheFile.isFile()) {
                cacheFile.delete();
            }
        }
    }

    private static void createParent(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
