package cn.renlario.aonicardv.util;

import java.io.File;
import java.util.Locale;

/**
 * Cache size and cleanup.
 */
public class DataClearManager {

    /**
     * Deletes everything under path; the folder itself too when deleteThisPath is true. A plain
     * file at path is deleted only when deleteThisPath is true.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        if (path == null || path.length() == 0) {
            return;
        }
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * Total size of the files under the folder, formatted by getFormatSize; an empty folder gives
     * "0.00MB".
     */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    private static long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Bytes as megabytes with two decimals ("0.00MB", "12.34MB"), or gigabytes from 1 GB on
     * ("1.50GB").
     */
    public static String getFormatSize(double size) {
        double megaByte = size / (1024 * 1024);
        if (megaByte < 1024) {
            return String.format(Locale.US, "%.2fMB", megaByte);
        }
        return String.format(Locale.US, "%.2fGB", megaByte / 1024);
    }
}
