package cn.renlario.aonicardv.module.map.track;

import static cn.renlario.httpcontrolutil.RecorderStandIn.passUntil;
import static cn.renlario.httpcontrolutil.RecorderStandIn.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.Phone;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.RecorderStandIn;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Background track recording, started with the app: the phone's GPS fixes go to the day's track and to the recorder. */
@RunWith(RobolectricTestRunner.class)
public class TrackSaveManagerTest {

    @Test
    public void eachFixGoesToTheDayTrackAndToTheRecorderOnlyOnceOneIsConnected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (RecorderStandIn recorder = RecorderStandIn.start("Bosch_A1")) {
            RecorderStandIn.phoneJoinsWifi();
            Phone.waitForGpsListener(app);
            gpsGoesOffAndOn(app);
            Phone.feedLocation(app, 22.50, 114.05, 10);
            passUntil(() -> recorded(22.50, 114.05));
            assertFalse(recorder.output().lines().anyMatch(line -> line.startsWith("gps ")));

            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> "127.0.0.1".equals(MyApplication.IP));
            main.get().findViewById(R.id.tv_enter_recorder).performClick();
            waitFor(() -> "Bosch_A1".equals(CarControl.DeviceInfo.model));
            Phone.feedLocation(app, 22.60, 114.05, 10);
            passUntil(() -> recorded(22.60, 114.05));
            waitFor(() -> recorder.output().lines().anyMatch(line -> line.startsWith("gps ") && near(line.split(" "), 22.60, 114.05)));
            main.pause().stop().destroy();
        }
    }

    /**
     * The GPS goes off and on again while AMap's client listens. Its SDK keeps in static fields what
     * the clients of earlier tests heard of the GPS, and after some tests it takes no fix until the
     * GPS comes on again.
     */
    private static void gpsGoesOffAndOn(Context context) throws InterruptedException {
        ShadowLocationManager gps = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The day's track holds the fix (AMap turns the GPS position into its map's coordinates, a few hundred metres off). */
    private static boolean recorded(double latitude, double longitude) throws Exception {
        File[] days = new File(TrackSaveManager.TRACK_INFO_DIR).listFiles();
        for (File day : days == null ? new File[0] : days) {
            for (String line : Files.readAllLines(day.toPath())) {
                Location fix = new Gson().fromJson(line, Location.class);
                if (near(new String[]{"", "" + fix.getLatitude(), "" + fix.getLongitude()}, latitude, longitude)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean near(String[] fields, double latitude, double longitude) {
        return Math.abs(Double.parseDouble(fields[1]) - latitude) < 0.01 && Math.abs(Double.parseDouble(fields[2]) - longitude) < 0.01;
    }
}
