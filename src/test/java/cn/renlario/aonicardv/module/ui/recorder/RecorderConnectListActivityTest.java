/*
 * Checks the list of saved recorders from end to end. Two recorders are saved through
 * AoniRecorderInfoUtils, and the list screen is reached by clicking the connect-list row in
 * SettingActivity. The rows are then read back by name. A long press on one row, confirmed with
 * the positive button of the AlertDialog that follows, must remove that entry from the adapter and
 * also from the stored "recorder_connect_list" preference text.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.module.ui.my.SettingActivity;
import cn.renlario.aonicardv.util.AoniRecorderInfoUtils;
import cn.renlario.aonicardv.util.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The saved recorders, opened from Settings: shown last-connected first, one removed by a long press. */
@RunWith(RobolectricTestRunner.class)
public class RecorderConnectListActivityTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void showsTheSavedRecordersAndDeletesOneOnLongPress() {
        // Car-A is saved before Car-B, so when the checks below expect Car-B at row 0 they show
        // the newest entry is listed first.
        AoniRecorderInfoUtils.saveConnectedRecorderInfo("Car-A", "abcd1234", "NT D130");
        AoniRecorderInfoUtils.saveConnectedRecorderInfo("Car-B", "12345678", "HISI BOSCH D026");
        SettingActivity settings = screens.open(SettingActivity.class, null);
        settings.findViewById(R.id.cil_settings_connect_list).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(RecorderConnectListActivity.class.getName(), opened.getComponent().getClassName());
        RecorderConnectListActivity activity = screens.open(RecorderConnectListActivity.class, opened);
        RecyclerView list = activity.findViewById(R.id.rv_recorder_connect_list);
        assertEquals("Car-B", name(list, 0));
        assertEquals("Car-A", name(list, 1));

        // Row 1 holds Car-A, the older entry. After confirming, the main looper is idled so
        // anything the confirmation posted to the main thread has run before the checks.
        list.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Car-B", name(list, 0));
        // The entry must be gone from the stored preference as well as from the screen. contains
        // is a plain substring check on the stored text.
        assertFalse(SpUtils.getString("recorder_connect_list", "").contains("Car-A"));
        assertTrue(SpUtils.getString("recorder_connect_list", "").contains("Car-B"));
    }

    /**
     * getChildAt counts laid-out children, so it matches adapter positions only while the list is
     * scrolled to the top, as it is here.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_recorder_name)).getText().toString();
    }
}
