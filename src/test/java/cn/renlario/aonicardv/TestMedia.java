package cn.renlario.aonicardv;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;

import cn.renlario.aonicardv.net.download.DownLoadCallBack;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.net.download.DownLoadSubscriber;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import okhttp3.ResponseBody;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Test support: small media files made at test time (videos with Debian's ffmpeg, photos with
 * ImageIO), what ffmpeg reads back from a file, and waiting for the app's worker threads.
 */
public final class TestMedia {

    private TestMedia() {
    }

    /** A 320x240 video of the given length at path, its sound a 440 Hz tone or, if silent, silence. */
    public static File video(String path, int seconds, boolean silent) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        run("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10", "-f", "lavfi",
                "-i", silent ? "anullsrc=r=22050:cl=mono" : "sine=frequency=440:sample_rate=22050",
                "-t", String.valueOf(seconds), "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-y", path);
        return file;
    }

    /** A new temporary file of the given type, made by ffmpeg from the input options. */
    public static File ffmpeg(String ext, String... input) throws Exception {
        File out = File.createTempFile("media", "." + ext);
        String[] command = new String[input.length + 5];
        command[0] = "ffmpeg";
        command[1] = "-y";
        command[2] = "-loglevel";
        command[3] = "error";
        System.arraycopy(input, 0, command, 4, input.length);
        command[command.length - 1] = out.getPath();
        run(command);
        return out;
    }

    /** A 64x48 JPEG photo at path. */
    public static File photo(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.ORANGE);
        graphics.fillRect(0, 0, 64, 48);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /**
     * A file downloaded from the recorder as the app's download does it: the body written by
     * DownLoadSubscriber into the type's folder (0 DCIM, 1 REC, 2 EVENT) under the recorder's file
     * name, scanned by the phone, then the recorder's media info kept in the photo's EXIF or the
     * video's media store tags. Returns the file's canonical path.
     */
    public static String download(int type, String name, String fileTime, File media) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = DownLoadManager.getInstance().getDownloadPathByRemotePath(type, "/CARDV/" + name);
        final Uri[] uri = new Uri[1];
        final boolean[] done = new boolean[1];
        new DownLoadSubscriber<>("/CARDV/" + name, path.substring(0, path.lastIndexOf('/') + 1), name, new DownLoadCallBack() {
            @Override
            public void onProgress(long finishedLength, long totalLength) {
            }

            @Override
            public void onCompleted(String p, Uri u) {
                uri[0] = u;
                done[0] = true;
            }
        }, app).onNext(ResponseBody.create(null, Files.readAllBytes(media.toPath())));
        waitFor(10, () -> done[0]);
        CarControl.CarDvThumbnailMediaInfo info = new CarControl.CarDvThumbnailMediaInfo();
        info.file_time = fileTime;
        info.resolution = "1920x1080";
        info.size = media.length();
        if (type == 0) {
            CacheManager.saveMediaInfoToExif(info, path);
        } else {
            info.duration = 2;
            info.fps = 30;
            ContentValues values = new ContentValues();
            values.put("tags", info.toString());
            app.getContentResolver().update(uri[0], values, null, null);
        }
        return new File(path).getCanonicalPath();
    }

    /** The phone's media scanner takes in the file, as the app has it do after saving one. */
    public static void scan(String path) throws Exception {
        final boolean[] done = new boolean[1];
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), new String[]{path}, null, (p, uri) -> done[0] = true);
        waitFor(10, () -> done[0]);
    }

    /**
     * Deletes file, a folder with all it holds. The app's folders are kept in static fields, so the
     * tests of one run share them; a test that lists a folder empties it first.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Puts the phone's external storage back where the app's static folder paths point: they are
     * set once, in the run's first test, while Robolectric gives each test a storage of its own.
     */
    public static void storageOfTheApp() {
        ShadowEnvironment.setExternalStorageDirectory(new File(DownLoadManager.DOWNLOAD_PATH_ROOT).getParentFile().getParentFile().toPath());
    }

    /** Lets the phone's media framework know the video's length, as it reads it from the file. */
    public static void knownToThePhone(File video) throws Exception {
        long ms = Math.round(duration(video) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
    }

    /** Length in seconds, as ffprobe reads it. */
    public static double duration(File file) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", file.getPath()).trim());
    }

    /** Loudest sample of the file's sound in dB (about -91 for silence), or null without sound. */
    public static Double maxVolume(File file) throws Exception {
        Matcher m = Pattern.compile("max_volume: (\\S+) dB").matcher(run("ffmpeg", "-hide_banner", "-nostats",
                "-i", file.getPath(), "-af", "volumedetect", "-f", "null", "-"));
        return m.find() ? Double.valueOf(m.group(1)) : null;
    }

    /**
     * Runs the phone's main looper, its clock keeping pace with real time, until done is true, for
     * at most seconds; the app's worker threads run meanwhile.
     */
    public static void waitFor(int seconds, Callable<Boolean> done) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        while (!done.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("gave up waiting after " + seconds + " s");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
    }

    /** Lets millis of real time pass with the phone's main looper running. */
    public static void pause(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        waitFor((int) (millis / 1000) + 5, () -> System.currentTimeMillis() >= end);
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
        String output;
        try (InputStream in = process.getInputStream()) {
            output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertEquals(output, 0, process.waitFor());
        return output;
    }
}
