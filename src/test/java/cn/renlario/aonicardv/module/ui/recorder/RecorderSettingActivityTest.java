/*
 * Tests the recorder's settings screens, reached from the live screen, and its firmware updates.
 * Each test starts a RecorderStandIn through openLiveScreen and keeps it in the recorder field,
 * and closeRecorder closes it after the test. The app's changes are checked on the recorder's
 * side, by asking it for a value with ask or by reading its output. Rows are found by their
 * visible name with row, which scrolls every adapter position into view. keepFirmware places
 * firmware in OtaManager's directory, and that directory is deleted both before and after each
 * test, so a firmware kept by one test never appears in another.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import static cn.renlario.httpcontrolutil.RecorderStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.bean.FirmwareBean;
import cn.renlario.aonicardv.manager.OtaManager;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.widget.EVMeterView;
import cn.renlario.aonicardv.widget.FirmwareUpdateDialog;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.RecorderStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The recorder's settings screens and its firmware update, against the recorder stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecorderSettingActivityTest {

    @Rule
    public final Screens screens = new Screens();
    /**
     * Assigned in openLiveScreen and still null in a test that has not started a recorder, which
     * closeRecorder allows for.
     */
    private RecorderStandIn recorder;

    @Before
    public void noFirmwareKept() throws Exception {
        OtaManager.delete(OtaManager.OTA_ROOT_DIR);
    }

    @Test
    public void anOptionASwitchAndTheWatermarkChosenOnTheTabsChangeTheRecorder() throws Exception {
        RecorderSettingActivity settings = openSettings("NT D130");
        RecyclerView rows = settings.findViewById(R.id.rv_recorder_setting);
        // Before any tab is chosen the resolution row is absent, so the car tab is not the one
        // shown first.
        assertNull(row(rows, R.string.car_setting_name_resolution));
        settings.findViewById(R.id.rb_car_setting).performClick();
        assertTrue(settings.carSetting.isChecked());
        assertFalse(settings.systemSettingRb.isChecked());
        View resolution = row(rows, R.string.car_setting_name_resolution);
        assertEquals("1080P", ((TextView) resolution.findViewById(R.id.tv_value)).getText().toString());
        resolution.performClick();
        // Robolectric records started activities without launching them, so the intent from the
        // row click is opened by hand through the Screens rule.
        SettingSelectActivity options = screens.open(SettingSelectActivity.class, shadowOf(settings).getNextStartedActivity());
        RecyclerView optionRows = options.findViewById(R.id.rv_setting_select);
        // Choosing position 1 must finish the options screen and leave the recorder reporting
        // 720P. The value is read from the recorder, so the check covers the command that was
        // actually sent.
        optionRows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout).performClick();
        waitFor(options::isFinishing);
        assertEquals("720P", recorder.ask(7, "resolution").getString("param"));

        // Turning the mic switch is checked the same way, by waiting until the recorder reports
        // "off".
        row(rows, R.string.car_setting_name_mic).findViewById(R.id.switch_button).performClick();
        waitFor(() -> "off".equals(recorder.ask(7, "mic").getString("param")));

        row(rows, R.string.car_setting_name_stamp).performClick();
        SettingSelectActivity stamp = screens.open(SettingSelectActivity.class, shadowOf(settings).getNextStartedActivity());
        RecyclerView stampRows = stamp.findViewById(R.id.rv_setting_select);
        // Pausing and resuming before the change checks that the list still sends changes after
        // the screen comes back.
        screens.controller(stamp).pause().resume();   // the phone's screen goes off and on
        ((CheckBox) stampRows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.switch_button)).setChecked(true);
        waitFor(() -> "date,speed,gps".equals(recorder.ask(7, "stamp").getString("param")));
        // Shrinking the list to one row's height leaves only position 0 laid out, which the null
        // check confirms. Unchecking row 0 must still send the full set without date, giving
        // "speed,gps".
        stampRows.setLayoutParams(new LinearLayout.LayoutParams(-1, stampRows.getChildAt(0).getHeight()));   // one row shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(stampRows.findViewHolderForAdapterPosition(2));
        ((CheckBox) stampRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_button)).setChecked(false);
        waitFor(() -> "speed,gps".equals(recorder.ask(7, "stamp").getString("param")));
    }

    @Test
    public void theTimePickerTheEvDialAndTheDriverNumberChangeTheRecorder() throws Exception {
        RecorderSettingActivity settings = openSettings("NT D130");
        RecyclerView rows = settings.findViewById(R.id.rv_recorder_setting);
        row(rows, R.string.car_setting_name_time).performClick();
        TimeSettingActivity time = screens.open(TimeSettingActivity.class, shadowOf(settings).getNextStartedActivity());
        // rl_manual switches to setting the time by hand, and the recorder's time setting must
        // then read "manual".
        time.findViewById(R.id.rl_manual).performClick();
        View year = time.findViewById(R.id.year);
        shadowOf(Looper.getMainLooper()).idle();
        // The tap is one pixel above the wheel's bottom edge, horizontally centred by the
        // two-argument tap.
        tap(year, year.getHeight() - 1);   // the wheel turns to a later year
        for (int frame = 0; frame < 60; frame++) {    // Robolectric draws no frames, which turn it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Each pass advances the wheel's scroll by 16 virtual ms, so 60 passes cover about one
            // second.
            year.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
        time.findViewById(R.id.btnSubmit).performClick();
        waitFor(time::isFinishing);
        assertEquals("manual", recorder.ask(7, "time").getString("param"));
        String photo = recorder.ask(2, null).getString("param");   // named after the recorder's clock
        // Compared as strings, a path starting with next year's number and followed by more
        // characters sorts after the bare prefix. A path with this year's number sorts before it,
        // so this passes only if the recorder's clock moved forward.
        assertTrue(photo, photo.compareTo("/tmp/SD0/DCIM/" + (java.time.Year.now().getValue() + 1)) > 0);

        settings.findViewById(R.id.rb_car_setting).performClick();
        row(rows, R.string.car_setting_name_ev).performClick();
        EVActivity ev = screens.open(EVActivity.class, shadowOf(settings).getNextStartedActivity());
        EVMeterView dial = ev.findViewById(R.id.ev);
        // The dial is drawn once into an off-screen bitmap before the tap, because Robolectric
        // does not draw views by itself.
        dial.draw(new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888)));
        // The arguments are y, then x. With a width of 600, y is 100 + 200 × 0.9 = 280 and x is
        // 500, a point the recorder must read back as an EV of "+2".
        tap(dial, 100 + (dial.getWidth() / 2f - 100) * 0.9f, dial.getWidth() - 100);   // low on the right
        waitFor(() -> "+2".equals(recorder.ask(7, "ev").getString("param")));

        settings.findViewById(R.id.rb_system_setting).performClick();
        row(rows, R.string.car_setting_name_driver_id).performClick();
        DriverNumberActivity driver = screens.open(DriverNumberActivity.class, shadowOf(settings).getNextStartedActivity());
        ((EditText) driver.findViewById(R.id.edit_driver_number)).setText("AB 123");
        driver.findViewById(R.id.tv_ok).performClick();
        waitFor(driver::isFinishing);
        assertEquals("AB 123   ", recorder.ask(7, "driver_id").getString("param"));
    }

    @Test
    public void aNewWifiNameAndPasswordReachTheRecorderWhichRestartsItsWifi() throws Exception {
        RecorderSettingActivity settings = openSettings("NT D130");
        settings.findViewById(R.id.rb_wifi_setting).performClick();
        row(settings.findViewById(R.id.rv_recorder_setting), R.string.car_setting_name_wifi_password_modify).performClick();
        WifiSettingActivity wifi = screens.open(WifiSettingActivity.class, shadowOf(settings).getNextStartedActivity());
        // The Wi-Fi screen opens showing the recorder's current SSID.
        assertEquals(RecorderStandIn.SSID, ((EditText) wifi.findViewById(R.id.tv_wifi_ssd)).getText().toString());
        ((EditText) wifi.findViewById(R.id.tv_wifi_ssd)).setText("MyCar-01");
        ((EditText) wifi.findViewById(R.id.edit_wifi_password)).setText("short1");
        wifi.findViewById(R.id.tv_ok).performClick();
        // The six-character password "short1" is refused with the hint3 toast, which is already
        // shown right after the click.
        assertEquals(wifi.getString(R.string.my_wifi_password_setting_hint3), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) wifi.findViewById(R.id.edit_wifi_password)).setText("drive2024");
        wifi.findViewById(R.id.tv_ok).performClick();
        // After success the app returns to MainActivity. The recorder then reports the new
        // password, logs a Wi-Fi restart with the new name and password, and IsConnected is false.
        waitFor(() -> shadowOf(wifi).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(wifi).getNextStartedActivity().getComponent().getClassName());
        assertEquals("drive2024", recorder.ask(20, null).getString("param"));
        assertTrue(recorder.output().contains("wifi MyCar-01 drive2024"));
        assertFalse(CarControl.IsConnected.get());
    }

    @Test
    public void formatEmptiesTheCardAndFactoryResetRestoresTheSettings() throws Exception {
        RecorderSettingActivity settings = openSettings("NT D130");
        // A clip of one million bytes is written into the recorder's card folder, so formatting
        // must delete a real file.
        File clip = new File(recorder.sd, "NORMAL/2024_0101_120000_F.MP4");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[1000000]);
        RecyclerView rows = settings.findViewById(R.id.rv_recorder_setting);
        row(rows, R.string.car_setting_name_format_sd_card).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> settings.getString(R.string.my_format_sd_card_hint2).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(clip.exists());
        settings.findViewById(R.id.rb_recorder_setting).performClick();
        View space = row(rows, R.string.car_setting_name_sd_card_size);
        // Waited for because the card usage is refreshed after the tab opens, and it must read
        // 0.00G of 32G once formatting is done.
        waitFor(() -> "0.00G/32G".equals(((TextView) space.findViewById(R.id.tv_value)).getText().toString()));
        assertEquals("NT D130", value(rows, R.string.car_setting_name_model));
        assertEquals("1.0.0", value(rows, R.string.car_setting_name_setting_item_firmware_update));
        assertEquals("SI0001", value(rows, R.string.car_setting_name_sn));

        // Sets the volume to "high" directly on the recorder, so the factory reset has something
        // to undo; it must read "medium" afterwards.
        recorder.ask(8, "volume", "high");
        settings.findViewById(R.id.rb_system_setting).performClick();
        row(rows, R.string.car_setting_name_restore_factory_settings).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> settings.getString(R.string.my_restore_factory_settings_hint2).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("medium", recorder.ask(7, "volume").getString("param"));
    }

    @Test
    public void aNewerFirmwareIsVerifiedUploadedAndFlashed() throws Exception {
        byte[] firmware = new byte[100000];
        // A 100000-byte firmware is kept together with the MD5 given, and the settings row must
        // offer it as V2.0.
        keepFirmware("NT D026Bosch", firmware, "0019D23BEF56A136A1891211D7007F6F");
        RecorderSettingActivity settings = openSettings("NT D026Bosch", "--chip", "MSTAR");
        settings.findViewById(R.id.rb_recorder_setting).performClick();
        row(settings.findViewById(R.id.rv_recorder_setting), R.string.car_setting_name_setting_item_firmware_update).performClick();
        FirmwareUpdateDialog dialog = (FirmwareUpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("V2.0", ((TextView) dialog.findViewById(R.id.tv_version_code)).getText().toString());
        dialog.findViewById(R.id.tv_update).performClick();
        waitFor(() -> settings.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
        assertTrue(recorder.output().contains("firmware upload 100000 bytes, md5 0019D23BEF56A136A1891211D7007F6F ok"));
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The build time the recorder reports must become later than the kept firmware's build
        // time, which shows the flash took place.
        assertTrue(recorder.ask(1, null).getString("build_time").compareTo("2024-05-01 12:00:00") > 0);
    }

    @Test
    public void aFirmwareUploadCancelledOnTheWayIsNotFlashed() throws Exception {
        byte[] firmware = new byte[32 * 1024 * 1024];   // more than the sockets hold on the way
        // The real MD5 of the file is computed so verification passes and the upload really
        // starts. %032X gives 32 uppercase hex digits and keeps leading zeros.
        String md5 = String.format("%032X", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(firmware)));
        keepFirmware("NT D026Bosch", firmware, md5);
        // --http-rate slows the upload so the cancel arrives while bytes are still on the way.
        RecorderSettingActivity settings = openSettings("NT D026Bosch", "--chip", "MSTAR", "--http-rate", "8192");
        settings.findViewById(R.id.rb_recorder_setting).performClick();
        row(settings.findViewById(R.id.rv_recorder_setting), R.string.car_setting_name_setting_item_firmware_update).performClick();
        FirmwareUpdateDialog dialog = (FirmwareUpdateDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_update).performClick();
        TextView progress = dialog.findViewById(R.id.tv_progress);
        // The test cancels only once progress has left 0%, and the positive button of the
        // confirmation dialog then confirms the cancel.
        waitFor(() -> !"0%".equals(progress.getText().toString()));
        dialog.findViewById(R.id.tv_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        waitFor(() -> recorder.output().contains("firmware upload"));   // as long as the whole would take
        // The upload line must lack the "md5 … ok" ending, and the build time must keep the
        // recorder's starting value, so nothing was flashed.
        assertFalse(recorder.output().contains("md5 " + md5 + " ok"));
        assertEquals("2020-06-01 00:00:00", recorder.ask(1, null).getString("build_time"));
    }

    @Test
    public void theLiveScreenOffersANewerFirmwareAndSendsItOverItsOwnSocket() throws Exception {
        // The firmware is the UTF-8 bytes of a short text. Its MD5 is given in lowercase here and
        // in uppercase in the other tests, and both are accepted.
        byte[] firmware = "D016 firmware V2.0".getBytes("UTF-8");
        keepFirmware("NT D016Bosch", firmware, "539855e01cb67f4acf91e296aeb03ed5");
        // With isCheckUpdate set, opening the live screen offers the kept firmware by itself,
        // without going through the settings.
        MyApplication.isCheckUpdate = true;
        RecorderActivity live = openLiveScreen("NT D016Bosch");
        FirmwareUpdateDialog dialog = (FirmwareUpdateDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_update).performClick();
        waitFor(() -> live.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(recorder.output().contains("firmware upload " + firmware.length + " bytes"));
    }

    @Test
    public void aFirmwareWhoseMd5DoesNotMatchIsNotSent() throws Exception {
        keepFirmware("NT D016Bosch", new byte[5000], "00000000000000000000000000000000");
        MyApplication.isCheckUpdate = true;
        RecorderActivity live = openLiveScreen("NT D016Bosch");
        FirmwareUpdateDialog dialog = (FirmwareUpdateDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_update).performClick();
        // The MD5 failure toast and the closed dialog are both in place right after the click. The
        // one-second sleep gives any upload that had been started time to show in the recorder's
        // output.
        assertEquals(live.getString(R.string.fw_firmware_md5_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        Thread.sleep(1000);
        assertFalse(recorder.output().contains("firmware upload"));
    }

    /** Keeps a firmware for the model as the splash screen does: its file, then its json. */
    private static void keepFirmware(String model, byte[] firmware, String md5) throws Exception {
        FirmwareBean bean = new FirmwareBean();
        bean.setModel(model);
        bean.setFirmware_name("firmware.bin");
        bean.setBuild_time("2024-05-01 12:00:00");
        bean.setVersion("V2.0");
        bean.setFirmware_md5(md5);
        bean.setUpgrade_log("Starts faster");
        // The directory path is joined to the file name with no separator, so it is expected to
        // end with one.
        Files.write(new File(OtaManager.getDirPathByModel(model) + "firmware.bin").toPath(), firmware);
        OtaManager.writeFirmwareBeanToLocalJson(bean);
    }

    private RecorderActivity openLiveScreen(String model, String... options) throws Exception {
        // The options are shifted by two so the password pair comes first. For example, ("--chip",
        // "MSTAR") becomes ["--password", "abcd1234", "--chip", "MSTAR"].
        String[] all = new String[options.length + 2];
        all[0] = "--password";
        all[1] = "abcd1234";    // not the default one, which the app asks to change first
        System.arraycopy(options, 0, all, 2, options.length);
        // Stored in the field before the screen is opened, so closeRecorder still closes the
        // recorder if opening fails.
        recorder = RecorderStandIn.start(model, all);
        return RecorderStandIn.openLiveScreen(screens);
    }

    private RecorderSettingActivity openSettings(String model, String... options) throws Exception {
        RecorderActivity live = openLiveScreen(model, options);
        // On the live screen, tv_right_image opens the recorder's settings.
        live.findViewById(R.id.tv_right_image).performClick();
        waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
        return screens.open(RecorderSettingActivity.class, shadowOf(live).getNextStartedActivity());
    }

    /** The row of the tab shown whose name is the string, or null. */
    private static View row(RecyclerView rows, int name) {
        String text = rows.getContext().getString(name);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and the main looper idled so that its view holder is
            // bound. Without this, findViewHolderForAdapterPosition returns null for rows off
            // screen. The first row whose name matches is returned.
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (text.equals(((TextView) row.findViewById(R.id.tv_setting_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String value(RecyclerView rows, int name) {
        // Throws NullPointerException when row finds no row with that name.
        return ((TextView) row(rows, name).findViewById(R.id.tv_value)).getText().toString();
    }

    private static void tap(View view, float y) {
        tap(view, y, view.getWidth() / 2f);
    }

    private static void tap(View view, float y, float x) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap. Idling afterwards runs any
        // click the view posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeRecorder() {
        // Null when the test never started a recorder. The firmware directory is deleted again so
        // nothing is left for the next test.
        if (recorder != null) {
            recorder.close();
        }
        OtaManager.delete(OtaManager.OTA_ROOT_DIR);
    }
}
