package cn.renlario.aonicardv;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the app as the phone does and follows it from screen to screen; not a test. Run it with
 * {@code mvn -q test -Dtest=PhoneLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dcardv.firmwareUrl=...]}.
 * Settings (system properties): launch.taps=id,id,... are the user's taps, in order: a screen
 * that holds the view with the next id gets it tapped (e.g. tv_privacy_agree, the privacy
 * screen's "agree"; tv_enter_recorder, the Recorder tab's "connect"); launch.ssid names the Wi-Fi network (default HomeWiFi); the phone's Wi-Fi address is
 * {cardv.ipHeader}2 when cardv.ipHeader is set, else 192.168.1.100; launch.screens caps the
 * screens followed (default 5); the phone's location is on, and with launch.gps=lat,lng its GPS
 * reports a fix there as each screen opens, each about 100 m north of the one before.
 * Screenshots go to target/launcher/, the phone's storage is target/launcher/sdcard/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneLauncher {

    @Test
    public void launch() throws Exception {
        // The phone's storage outlives a run, so what the app keeps there can be looked at.
        File dir = new File("target/launcher");
        dir.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(new File(dir, "sdcard").getAbsoluteFile().toPath());
        Application app = RuntimeEnvironment.getApplication();
        Phone.grantManifestPermissions(app);
        PhoneMediaStore.install();
        String ipHeader = System.getProperty("cardv.ipHeader");
        Phone.connectWifi(app, ipHeader != null ? ipHeader + "2" : "192.168.1.100", System.getProperty("launch.ssid", "HomeWiFi"));

        Phone.turnOnLocation(app);
        String[] gps = System.getProperty("launch.gps", "").split(",");

        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("launch.taps", "").split(",")));
        taps.remove("");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int screens = Integer.getInteger("launch.screens", 5);
        for (int n = 1; intent != null && n <= screens; n++) {
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("== leaves the app: " + intent);
                break;
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            if (gps.length == 2) {
                Phone.feedLocation(app, Double.parseDouble(gps[0]) + n * 0.001, Double.parseDouble(gps[1]), 10);
            }
            View tap = taps.isEmpty() ? null : activity.findViewById(app.getResources().getIdentifier(taps.get(0), "id", app.getPackageName()));
            Intent next = Phone.runUntilNextActivity(app, tap != null ? 3000 : 60000);
            show(activity, dir, n);
            if (next == null && tap != null) {
                System.out.println("== taps " + taps.remove(0));
                tap.performClick();
                next = Phone.runUntilNextActivity(app, 60000);
            }
            intent = next;
        }
    }

    /** Saves the screen as PNG and prints its visible texts. */
    private static void show(Activity activity, File dir, int n) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + "  (" + png.getPath() + ")");
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
