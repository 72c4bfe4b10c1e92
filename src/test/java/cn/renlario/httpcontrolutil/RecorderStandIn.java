package cn.renlario.httpcontrolutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.Phone;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.recorder.RecorderFragment;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test support: runs the recorder stand-in (stubs/recorder/recorder.py) on 127.0.0.1 with free
 * ports on an empty temporary SD card, and points the app and the CarControl stand-in at it
 * (cardv.ipHeader "127.0.0.", cardv.portOffset). close() stops it and drops the heartbeat link.
 */
public class RecorderStandIn implements Closeable {
    public static final String SSID = "Recorder-0001";
    public final File sd;
    private final Process process;
    private final int portOffset;
    /** What the stand-in printed: the commands it got and what it did. */
    private final StringBuffer output;

    private RecorderStandIn(File sd, Process process, int portOffset, StringBuffer output) {
        this.sd = sd;
        this.process = process;
        this.portOffset = portOffset;
        this.output = output;
    }

    /** options: more command-line options of the stand-in, e.g. "--password", "abcd1234" */
    public static RecorderStandIn start(String model, String... options) throws IOException {
        File sd = Files.createTempDirectory("sd.").toFile();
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
        StringBuffer output = new StringBuffer();
        Thread drain = new Thread(() -> {
            try {
                String next;
                while ((next = out.readLine()) != null) {
                    System.out.println("recorder: " + next);
                    output.append(next).append('\n');
                }
            } catch (IOException ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        return new RecorderStandIn(sd, process, Integer.getInteger("cardv.portOffset"), output);
    }

    /** The phone joins the recorder's Wi-Fi (address 127.0.0.2) with location on and the app's permissions granted. */
    public static void phoneJoinsWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.grantManifestPermissions(app);
        Phone.turnOnLocation(app);
        Phone.connectWifi(app, "127.0.0.2", SSID);
    }

    /**
     * From the Recorder tab, as the user goes: the phone joins the recorder's Wi-Fi, the main screen
     * shows the tab, the user taps connect; returns the live screen that the app opens.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openLiveScreen(Screens screens) throws Exception {
        // The tab opens the live screen at most once in 2 s, counted in a static field.
        ReflectionHelpers.setStaticField(RecorderFragment.class, "lastClickTime", 0L);
        phoneJoinsWifi();
        MainActivity main = screens.open(MainActivity.class, null);
        waitFor(() -> "127.0.0.1".equals(MyApplication.IP));
        main.findViewById(R.id.tv_enter_recorder).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent live = shadowOf(main).getNextStartedActivity();
        return (T) screens.open(Class.forName(live.getComponent().getClassName()).asSubclass(Activity.class), live);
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

    /**
     * Lets the phone's time pass in steps of 0.1 s until the condition holds: AMap's client hands
     * each fix on from threads of its own at ticks of its own.
     */
    public static void passUntil(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            if (condition.call()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return false;
        });
    }

    /** A line typed on the stand-in's console: the notification "type [param]", or "event" for an event clip. */
    public void type(String line) throws IOException {
        process.getOutputStream().write((line + "\n").getBytes());
        process.getOutputStream().flush();
    }

    /** Asks the recorder itself, past the app: its JSON reply to command msgId with param1. */
    public JSONObject ask(int msgId, String param1, String... param2) throws IOException, JSONException {
        try (Socket socket = new Socket("127.0.0.1", 80 + portOffset)) {
            JSONObject request = new JSONObject().put("msg_id", msgId).put("param1", param1)
                    .put("param2", param2.length > 0 ? param2[0] : null);
            socket.getOutputStream().write((request + "\n").getBytes(StandardCharsets.UTF_8));
            return new JSONObject(new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The lines the stand-in printed since it started. */
    public String output() {
        return output.toString();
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
