package cn.renlario.httpcontrolutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.renlario.aonicardv.Phone;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test support: runs the recorder stand-in (stubs/recorder/recorder.py) on 127.0.0.1 with free
 * ports on an empty temporary SD card, and points the app and the CarControl stand-in at it
 * (cardv.ipHeader "127.0.0.", cardv.portOffset). close() stops it and drops the heartbeat link.
 */
public class RecorderStandIn implements Closeable {
    public static final String SSID = "Recorder-0001";
    public final File sd;
    /** What the stand-in printed, a line each (e.g. "gps <lat> <lng> <address>" for a GPS fix it got). */
    public final List<String> printed;
    private final Process process;

    private RecorderStandIn(File sd, Process process, List<String> printed) {
        this.sd = sd;
        this.process = process;
        this.printed = printed;
    }

    /** options: more command-line options of the stand-in, e.g. "--password", "abcd1234" */
    public static RecorderStandIn start(String model, String... options) throws IOException {
        File sd = Files.createTempDirectory("sd").toFile();
        List<String> command = new ArrayList<>(Arrays.asList("python3", "stubs/recorder/recorder.py",
                sd.getPath(), model, "--port-offset", "auto", "--ssid", SSID));
        command.addAll(Arrays.asList(options));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.startsWith("ready ")) {
            System.out.println("recorder: " + line);
        }
        if (line == null) {
            throw new IOException("the recorder stand-in did not start");
        }
        System.setProperty("cardv.portOffset", line.split(" ")[1].substring("offset=".length()));
        System.setProperty("cardv.ipHeader", "127.0.0.");
        List<String> printed = new CopyOnWriteArrayList<>();
        Thread drain = new Thread(() -> {
            try {
                String next;
                while ((next = out.readLine()) != null) {
                    printed.add(next);
                    System.out.println("recorder: " + next);
                }
            } catch (IOException ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        return new RecorderStandIn(sd, process, printed);
    }

    /** The phone joins the recorder's Wi-Fi (address 127.0.0.2) with location on and the app's permissions granted. */
    public static void phoneJoinsWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.grantManifestPermissions(app);
        Phone.turnOnLocation(app);
        Phone.connectWifi(app, "127.0.0.2", SSID);
    }

    /** Runs the main looper until the condition holds (the recorder answers on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The recorder goes off, as when the car is switched off. */
    public void switchOff() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    @Override
    public void close() {
        CarControl.IsConnected.set(false);
        CarControl.HeartBeatStop();
        CarControl.DeviceInfo.reset(); // as the app does when the heartbeat link drops
        try {
            switchOff();
        } catch (InterruptedException ignored) {
        }
        System.clearProperty("cardv.ipHeader");
        for (File dir : sd.listFiles()) {
            for (File file : dir.isDirectory() ? dir.listFiles() : new File[0]) {
                file.delete();
            }
            dir.delete();
        }
        sd.delete();
    }
}
