/*
 * Runs the app's start sequence, from the launch intent through to the main screen. The first test
 * has no network, so the splash's firmware check fails and the flow moves on. From there it passes
 * through privacy consent and the main screen's bottom tabs. The second test serves model folders
 * from a temporary directory through a local Python server and hands its URL to the app as a
 * system property. It then checks what the firmware check stores: which files are downloaded, and
 * which local JSON is updated or left absent.
 */
package cn.renlario.aonicardv.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.Phone;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.bean.FirmwareBean;
import cn.renlario.aonicardv.manager.OtaManager;
import cn.renlario.aonicardv.module.ui.album.AlbumFragment;
import cn.renlario.aonicardv.module.ui.my.PrivacyActivity;
import cn.renlario.aonicardv.module.ui.recorder.RecorderFragment;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.widget.ShareDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;

/** The start as Android runs it: splash with its firmware check, privacy consent, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void withoutNetworkTheSplashMovesOnAndConsentLeadsToTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MyApplication.init ran: an English phone keeps English, the location client is made
        assertEquals("en", SpUtils.getString("app_lanuage", null));
        // The location client must already exist once the application has started.
        assertNotNull(MyApplication.getLocationClient());
        Phone.grantManifestPermissions(app);
        // No active network, so the firmware check fails and the hint shows
        // ota_firmware_check_fail.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        StartActivity start = screens.open(StartActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Runs the app until it starts another activity, with a limit of 5000, and returns that
        // intent; the limit is the length of the splash's wait.
        Intent privacy = Phone.runUntilNextActivity(app, 5000);
        assertEquals(app.getString(R.string.ota_firmware_check_fail), ((TextView) start.findViewById(R.id.tv_hint)).getText().toString());
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());

        PrivacyActivity privacyActivity = screens.open(PrivacyActivity.class, privacy);
        privacyActivity.findViewById(R.id.tv_privacy_agree).performClick();
        // Agreeing is stored under is_agree_privacy before the main screen is started.
        assertTrue(SpUtils.getBoolean("is_agree_privacy", false));
        Intent main = Phone.runUntilNextActivity(app, 1000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity mainActivity = screens.open(MainActivity.class, main);
        // Lets the main screen add its first fragment before the tabs are checked.
        Phone.runUntilNextActivity(app, 500);
        assertTrue(mainActivity.getLastFragment() instanceof RecorderFragment);
        ViewGroup bar = mainActivity.findViewById(R.id.bnb_navigation_bar);
        // The second tab opens a ShareDialog rather than switching fragments.
        bar.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        bar.getChildAt(2).performClick();
        // Lets the fragment switch from the third tab take effect before its type is checked.
        Phone.runUntilNextActivity(app, 500);
        assertTrue(mainActivity.getLastFragment() instanceof AlbumFragment);
        assertTrue(mainActivity.getLastFragment().isVisible());
    }

    @Test
    public void aNewerFirmwareIsDownloadedCheckedAndKeptAndAWrongMd5Refused() throws Exception {
        // One subfolder per model, laid out by `serve` in the form the server script serves.
        File folder = Files.createTempDirectory("ota").toFile();
        byte[] firmware = "A1 firmware V1.2".getBytes("UTF-8");
        // Bosch_A1's served build time is newer than the one stored locally below, so this
        // firmware is expected to be downloaded and kept.
        serve(folder, "Bosch_A1", "2021-05-01 12:00:00", "A1_V1.2.bin", firmware, "652e9fe4851161e7f05e72bb7f928384");
        // The same bytes under a different firmware_md5; the final assertions expect neither the
        // file nor a JSON for this model to remain.
        serve(folder, "NT D016Bosch", "2021-05-01 12:00:00", "D016.bin", firmware, "00000000000000000000000000000000");
        // These two models get a config.json only, with no firmware file to fetch.
        serve(folder, "HISI BOSCH D026", "1970-01-01 00:00:00", null, null, null);
        serve(folder, "NT D026Bosch", "1970-01-01 00:00:00", null, null, null);
        OtaManager.delete(OtaManager.OTA_ROOT_DIR); // app classes, and so this path, outlive a test
        FirmwareBean stored = new FirmwareBean();
        stored.setModel("Bosch_A1");
        stored.setBuild_time("2020-01-01 00:00:00");
        // Stores Bosch_A1's local record with an older build time than the served one, so the
        // served firmware counts as newer.
        OtaManager.writeFirmwareBeanToLocalJson(stored);

        // Port 0 lets the server take a free port and report it on its first stdout line; stderr
        // is thrown away.
        Process server = new ProcessBuilder("python3", "stubs/firmware-server/firmware_server.py", folder.getPath(), "0")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try {
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            System.setProperty("cardv.firmwareUrl", line.substring(line.indexOf("http://")));
            Application app = RuntimeEnvironment.getApplication();
            Phone.grantManifestPermissions(app);
            Phone.connectWifi(app, "192.168.1.100", "HomeWiFi");
            StartActivity start = screens.open(StartActivity.class, null);
            Phone.connectWifi(app, "192.168.1.101", "HomeWiFi");   // the phone changes network during the check
            // A longer limit than the no-network test, because the firmware download has to finish
            // before the splash moves on.
            assertNotNull(Phone.runUntilNextActivity(app, 20000));
            assertEquals(app.getString(R.string.ota_firmware_check_success), ((TextView) start.findViewById(R.id.tv_hint)).getText().toString());
            assertNull(Phone.runUntilNextActivity(app, 5000));   // the check ran once, and moved on once
        } finally {
            System.clearProperty("cardv.firmwareUrl");
            // The server process is stopped even if an assertion above fails.
            server.destroy();
        }
        // Only the length of the kept firmware file is compared with the served bytes.
        assertTrue(Files.readAllBytes(new File(OtaManager.getDirPathByModel("Bosch_A1") + "A1_V1.2.bin").toPath()).length == firmware.length);
        // After the download, the local JSON carries the served build time.
        assertEquals("2021-05-01 12:00:00", OtaManager.readFirmwareBeanFromLocalJson(OtaManager.getJsonPathByModel("Bosch_A1")).getBuild_time());
        assertFalse(new File(OtaManager.getDirPathByModel("NT D016Bosch") + "D016.bin").exists());
        assertFalse(new File(OtaManager.getJsonPathByModel("NT D016Bosch")).exists());
    }

    /** Puts a model's config.json, and its firmware file if any, where the firmware server serves them. */
    private static void serve(File folder, String model, String buildTime, String name, byte[] firmware, String md5) throws Exception {
        File dir = new File(folder, model);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "config.json"))) {
            // For models without a file, string concatenation writes the text null into
            // firmware_name and firmware_md5.
            out.write(("{\"model\":\"" + model + "\",\"firmware_name\":\"" + name + "\",\"build_time\":\"" + buildTime
                    + "\",\"version\":\"V1.2\",\"firmware_md5\":\"" + md5 + "\",\"upgrade_log\":\"\",\"rval\":0}").getBytes("UTF-8"));
        }
        // The firmware file is written only when bytes are given; models without them serve
        // config.json alone.
        if (firmware != null) {
            Files.write(new File(dir, name).toPath(), firmware);
        }
    }
}
