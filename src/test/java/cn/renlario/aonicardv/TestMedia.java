package cn.renlario.aonicardv;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;

import cn.renlario.aonicardv.net.download.DownLoadManager;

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

    /** Idles the main looper until done is true, for at most seconds. */
    public static void waitFor(int seconds, Callable<Boolean> done) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        while (!done.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("gave up waiting after " + seconds + " s");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
