package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (not on Maven Central): an HTTP proxy on
 * 127.0.0.1 that streams a remote file to the player and keeps the files it has read whole in
 * the app's cache dir ("video-cache"), at most maxCacheFilesCount of them, least recently used
 * dropped first. A cached file is served from disk; otherwise the request, with its Range, goes
 * to the remote server, and a response read from the start to the end is kept.
 */
public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File cacheDir;
    private final int maxCacheFilesCount;
    private final ServerSocket serverSocket;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private HttpProxyCacheServer(File cacheDir, int maxCacheFilesCount) {
        this.cacheDir = cacheDir;
        this.maxCacheFilesCount = maxCacheFilesCount;
        cacheDir.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting the local proxy server", e);
        }
        Thread acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "video-cache-proxy");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /**
     * Returns the local proxy url for the remote url, or the cached file's uri when
     * allowCachedFileUri is true and the whole file is cached.
     */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        File cached = cacheFile(url);
        if (allowCachedFileUri && cached.exists()) {
            cached.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cached).toString();
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptLoop() {
        while (true) {
            try {
                final Socket socket = serverSocket.accept();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            serve(socket);
                        } catch (Exception e) {
                            Log.w(TAG, "proxy request ended: " + e);
                        } finally {
                            try {
                                socket.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                });
            } catch (IOException e) {
                Log.e(TAG, "proxy server stopped", e);
                return;
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
        String requestLine = reader.readLine();
        if (requestLine == null) {
            return;
        }
        String range = null;
        for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
            if (line.toLowerCase().startsWith("range:")) {
                range = line.substring(6).trim();
            }
        }
        String[] parts = requestLine.split(" ");
        String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
        boolean head = "HEAD".equals(parts[0]);
        OutputStream out = socket.getOutputStream();
        File cached = cacheFile(url);
        if (cached.exists()) {
            cached.setLastModified(System.currentTimeMillis());
            serveFile(cached, range, head, out);
        } else {
            serveRemote(url, range, head, cached, out);
        }
        out.flush();
    }

    private void serveFile(File file, String range, boolean head, OutputStream out) throws IOException {
        long length = file.length();
        long start = 0, end = length - 1;
        Matcher m = range == null ? null : RANGE.matcher(range);
        boolean partial = m != null && m.matches();
        if (partial) {
            start = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) {
                end = Math.min(end, Long.parseLong(m.group(2)));
            }
            if (start > end) {
                out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
                return;
            }
        }
        StringBuilder headers = new StringBuilder(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        headers.append("Content-Type: ").append(mimeType(file.getName())).append("\r\n");
        headers.append("Accept-Ranges: bytes\r\n");
        headers.append("Content-Length: ").append(end - start + 1).append("\r\n");
        if (partial) {
            headers.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
        }
        headers.append("Connection: close\r\n\r\n");
        out.write(headers.toString().getBytes("ISO-8859-1"));
        if (head) {
            return;
        }
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(start);
            byte[] buffer = new byte[8192];
            long left = end - start + 1;
            while (left > 0) {
                int n = raf.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
        } finally {
            raf.close();
        }
    }

    private void serveRemote(String url, String range, boolean head, File cacheFile, OutputStream out) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (head) {
            conn.setRequestMethod("HEAD");
        }
        if (range != null) {
            conn.setRequestProperty("Range", range);
        }
        try {
            int code = conn.getResponseCode();
            StringBuilder headers = new StringBuilder("HTTP/1.1 ").append(code).append(' ')
                    .append(conn.getResponseMessage() == null ? "" : conn.getResponseMessage()).append("\r\n");
            for (String name : new String[]{"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
                String value = conn.getHeaderField(name);
                if (value != null) {
                    headers.append(name).append(": ").append(value).append("\r\n");
                }
            }
            headers.append("Connection: close\r\n\r\n");
            out.write(headers.toString().getBytes("ISO-8859-1"));
            if (head || code >= 300) {
                return;
            }
            long expected = conn.getContentLength();
            // A 200 answer is the whole file from its start, so it is written to the cache too.
            File temp = code == 200 ? File.createTempFile(cacheFile.getName(), ".download", cacheDir) : null;
            OutputStream tempOut = temp == null ? null : new FileOutputStream(temp);
            InputStream in = conn.getInputStream();
            long total = 0;
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (tempOut != null) {
                        tempOut.write(buffer, 0, n);
                    }
                    out.write(buffer, 0, n);
                    total += n;
                }
            } finally {
                in.close();
                if (tempOut != null) {
                    tempOut.close();
                    if ((expected < 0 || total == expected) && temp.renameTo(cacheFile)) {
                        trimCache();
                    } else {
                        temp.delete();
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Keeps the newest maxCacheFilesCount cached files.
     */
    private synchronized void trimCache() {
        File[] files = cacheDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return !f.getName().endsWith(".download");
            }
        });
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (int i = maxCacheFilesCount; i < files.length; i++) {
            files[i].delete();
        }
    }

    private File cacheFile(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        String ext = dot < 0 || path.length() - dot > 5 ? "" : path.substring(dot);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(cacheDir, String.format("%032x", new BigInteger(1, md5)) + ext);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String mimeType(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }

    public static final class Builder {
        private final File cacheDir;
        /**
         * This stub has no limit by default and counts files, whereas the library's builder
         * defaults to a limit on the total size of the cache (512 MB).
         */
        private int maxCacheFilesCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            // This is always the app's internal cache dir, whereas the library uses the external
            // cache dir when external storage is mounted and the app may write to it.
            cacheDir = new File(context.getApplicationContext().getCacheDir(), "video-cache");
        }

        public Builder maxCacheFilesCount(int count) {
            maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheDir, maxCacheFilesCount);
        }
    }
}
