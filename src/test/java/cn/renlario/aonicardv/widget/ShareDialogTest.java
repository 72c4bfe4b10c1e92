/*
 * For each of the three share options, opens a new ShareDialog on a bare activity and taps that
 * option. It then checks which activity was started and that the dialog closed itself.
 */
package cn.renlario.aonicardv.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.module.ui.plus.ChoosePhotoActivity;
import cn.renlario.aonicardv.module.ui.plus.SelectTrackActivity;
import cn.renlario.aonicardv.module.ui.plus.SelectVideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The share hub that the main screen's centre button opens (MainActivity.onCenterClick): its three
 * ways open their screens, and it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void eachWayOpensItsScreen() {
        // This is the only use of the Screens rule field, because the local array declared two
        // lines down hides it.
        Activity activity = screens.open(Activity.class, null);
        int[] ways = {R.id.tv_share_photo, R.id.tv_share_video, R.id.tv_histroy_track};
        // Each entry here pairs with the id at the same index in ways; the two arrays must stay
        // the same length and order.
        Class<?>[] screens = {ChoosePhotoActivity.class, SelectVideoActivity.class, SelectTrackActivity.class};
        for (int i = 0; i < ways.length; i++) {
            // A new dialog is made on each pass because the tap dismisses the previous one.
            ShareDialog dialog = new ShareDialog(activity, R.style.ShareDialogStyle);
            dialog.show();
            dialog.findViewById(ways[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own tap started.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertFalse(dialog.isShowing());
        }
    }
}
