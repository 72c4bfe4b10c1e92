/*
 * Covers three parts of the settings screen, each in its own test. Each navigation row must start
 * its own activity. The cache row must show a non-zero size for a planted file, then clear it
 * through a confirmation and a progress dialog. The auto-connect switch must store its new value
 * both in MyApplication and in preferences.
 */
package cn.renlario.aonicardv.module.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.module.ui.recorder.RecorderConnectListActivity;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.widget.CommonItemLayout;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen: its rows open their screens, the cache it measures is cleared, auto-connect is kept. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void eachRowOpensItsScreen() {
        SettingActivity activity = screens.open(SettingActivity.class, null);
        // The row ids and the screens array below are paired by index. Adding a row means adding
        // its activity at the same position in both.
        int[] rows = {R.id.cil_settings_map, R.id.cil_settings_speed, R.id.cil_settings_language, R.id.cil_settings_help,
                R.id.cil_settings_connect_list, R.id.cil_settings_about};
        // Within this method this local array named screens hides the rule field of the same name.
        Class<?>[] screens = {MapTypeSettingActivity.class, SwitchSpeedUnitActivity.class, SwitchAppLanuageActivity.class,
                HelpActivity.class, RecorderConnectListActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // Each pass takes the next started intent off the queue, so every click is checked
            // against its own activity only.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void clearsTheCacheWhoseSizeItShows() throws Exception {
        // Writes 2 MiB of zeros under the cache root before the screen opens, so the size it
        // measures at start cannot be "0.00MB".
        File cached = new File(CacheManager.CACHE_ROOT_DIR, "REC/a.map");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        SettingActivity activity = screens.open(SettingActivity.class, null);
        CommonItemLayout clear = activity.findViewById(R.id.cil_settings_clear);
        assertNotEquals("0.00MB", clear.getRightText());

        clear.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs main-looper tasks one at a time until the confirmation closes, rather than idling
        // everything. Idling everything could also finish the clearing before the progress dialog
        // is seen.
        while (confirm.isShowing()) {   // the button's click, then the confirmation going
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());   // deleting goes on off the main thread meanwhile
        // Polls up to 100 times with a 50 ms sleep and a looper idle each time, about 5 seconds in
        // all, for the background delete to end and close the progress dialog.
        for (int turn = 0; turn < 100 && progress.isShowing(); turn++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(progress.isShowing());
        assertFalse(cached.exists());
        // After clearing, the row shows the empty size again.
        assertEquals("0.00MB", clear.getRightText());
    }

    @Test
    public void autoConnectSwitchIsStoredForTheRecorderScreen() {
        SettingActivity activity = screens.open(SettingActivity.class, null);
        // A single click flips the switch.
        activity.findViewById(R.id.iv_recorder_settings_connect).performClick();

        assertFalse(MyApplication.isAutoConnectRecorder);
        // The fallback is true, so reading false proves the screen wrote the preference and did
        // not just leave it unset.
        assertFalse(SpUtils.getBoolean("auto_connect_recorder", true));
    }
}
