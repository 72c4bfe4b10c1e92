/*
 * Drives the Recorder tab of MainActivity under Robolectric, each test against its own
 * RecorderStandIn or raw sockets on the loopback. The tests share static state between them:
 * RecorderFragment.lastClickTime, reset before each test; CarControl's connection flag and
 * DeviceInfo; MyApplication.IP; and the system properties "cardv.ipHeader" and "cardv.portOffset",
 * which the failure test uses to point the app at ports of its choosing. waitFor holds the test
 * until a condition becomes true. idle and idleFor run the main looper's pending and delayed
 * tasks, advancing its clock where a time is given. find locates dialog widgets by their visible
 * text.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import static cn.renlario.httpcontrolutil.RecorderStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.util.AoniRecorderInfoUtils;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.RecorderStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

/** The Recorder tab: finding the recorder's Wi-Fi, connecting, and opening the live screen. */
@RunWith(RobolectricTestRunner.class)
public class RecorderFragmentTest {

    @Rule
    public final Screens screens = new Screens();

    @Before
    public void liveScreenNotOpenedJustBefore() throws Exception {
        // The tab opens the live screen at most once in 2 s, counted in a static field.
        java.lang.reflect.Field last = RecorderFragment.class.getDeclaredField("lastClickTime");
        // The field is private and static, so reflection is the only way to set it, and setLong
        // takes null as its target.
        last.setAccessible(true);
        // Zero makes the current time count as far more than 2 s after the last open, so the first
        // click in a test is never ignored.
        last.setLong(null, 0);
    }

    @Test
    public void theConnectButtonReachesTheLiveScreenOfTheReportedModelUntilTheRecorderGoesOff() throws Exception {
        // The password given is not the default one, so no password reminder comes between the
        // click and the live screen. try-with-resources closes the recorder even when an assertion
        // fails.
        try (RecorderStandIn recorder = RecorderStandIn.start("NT D130", "--password", "abcd1234")) {
            RecorderStandIn.phoneJoinsWifi();
            MainActivity main = screens.open(MainActivity.class, null);
            waitFor(() -> "127.0.0.1".equals(MyApplication.IP));
            main.findViewById(R.id.tv_enter_recorder).performClick();
            // peek leaves the intent queued, so getNextStartedActivity on the next line can still
            // take it.
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent live = shadowOf(main).getNextStartedActivity();
            assertEquals(RecorderActivity.class.getName(), live.getComponent().getClassName());
            // The model comes from the recorder's own report rather than from any saved entry, and
            // connecting also adds the recorder to "recorder_connect_list".
            assertEquals("NT D130", CarControl.DeviceInfo.model);
            assertTrue(SpUtils.getString("recorder_connect_list", "").contains("NT D130"));
            RecorderActivity activity = screens.open(RecorderActivity.class, live);
            assertEquals(RecorderStandIn.SSID, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

            // Once the recorder is switched off, the app must clear IsConnected. One virtual
            // second on the main looper then lets the disconnect dialog with tip_cardv_disconnect
            // appear.
            recorder.switchOff();
            waitFor(() -> !CarControl.IsConnected.get());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    activity.getString(R.string.tip_cardv_disconnect)) != null);

            // The same tv_right_image id on MainActivity opens the list of saved recorders.
            main.findViewById(R.id.tv_right_image).performClick();
            assertEquals(RecorderConnectListActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aSavedRecorderConnectsByItselfAndADefaultPasswordIsPointedOut() throws Exception {
        try (RecorderStandIn recorder = RecorderStandIn.start("HISI PAPAGO S36 4K")) {
            // The recorder is saved in advance with "12345678" as its password. Joining its Wi-Fi
            // then leads to a connection with no click, and the dialog awaited below is the
            // reminder about that password.
            AoniRecorderInfoUtils.saveConnectedRecorderInfo(RecorderStandIn.SSID, "12345678", "HISI PAPAGO S36 4K");
            RecorderStandIn.phoneJoinsWifi();
            MainActivity main = screens.open(MainActivity.class, null);
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            View reminder = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(find(reminder, main.getString(R.string.wifi_password_reminder_content)) != null);
            ((CheckBox) find(reminder, main.getString(R.string.custom_dialog_do_not_remind))).setChecked(true);
            find(reminder, main.getString(R.string.wifi_password_reminder_bt_cancel)).performClick();
            Intent live = shadowOf(main).getNextStartedActivity();
            // This model string leads to RecorderHicamActivity rather than RecorderActivity.
            assertEquals(RecorderHicamActivity.class.getName(), live.getComponent().getClassName());
            assertTrue(SpUtils.getBoolean("is_do_not_remind", false));
            RecorderHicamActivity activity = screens.open(RecorderHicamActivity.class, live);
            assertEquals(RecorderStandIn.SSID, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        }
    }

    @Test
    public void aRecorderThatDoesNotAnswerEndsInTheConnectFailMessage() throws Exception {
        RecorderStandIn.phoneJoinsWifi();
        // The header keeps the app looking on the loopback, and the finally block below clears it.
        // Both halves of this test must end in the tip_cardv_connect_fail toast.
        System.setProperty("cardv.ipHeader", "127.0.0.");
        MainActivity main = screens.open(MainActivity.class, null);
        waitFor(() -> "127.0.0.1".equals(MyApplication.IP));
        String fail = main.getString(R.string.tip_cardv_connect_fail);

        // nothing at the recorder's address
        try (ServerSocket unused = new ServerSocket(0)) {
            // The port is taken from a ServerSocket that is closed at once, so nothing listens
            // there. The offset makes 3333 plus the offset equal that port; for example, a local
            // port of 40000 gives an offset of 36667.
            System.setProperty("cardv.portOffset", String.valueOf(unused.getLocalPort() - 3333));
        }
        main.findViewById(R.id.tv_enter_recorder).performClick();
        waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast()));

        // a recorder whose heartbeat answers but whose commands never do
        ShadowToast.reset();
        try (ServerSocket heartbeat = new ServerSocket(0)) {
            System.setProperty("cardv.portOffset", String.valueOf(heartbeat.getLocalPort() - 3333));
            // Accepts one connection and writes a heartbeat line every 500 ms. The loop ends only
            // when a write fails or the thread is interrupted, and either exception is swallowed.
            new Thread(() -> {
                try (Socket link = heartbeat.accept(); OutputStream out = link.getOutputStream()) {
                    while (true) {
                        out.write("{\"heartbeat\":\"ok\"}\n".getBytes());
                        Thread.sleep(500);
                    }
                } catch (IOException | InterruptedException ignored) {
                }
            }).start();
            main.findViewById(R.id.tv_enter_recorder).performClick();
            // A heartbeat alone is enough to turn IsConnected true. Five virtual seconds then let
            // the wait for the never-answered commands run out, which must end in the same fail
            // toast.
            waitFor(CarControl.IsConnected::get);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(fail, ShadowToast.getTextOfLatestToast());
            // The flag and the heartbeat belong to CarControl statically, so they are reset here,
            // otherwise the next test would start connected.
            CarControl.IsConnected.set(false);
            CarControl.HeartBeatStop();
        } finally {
            System.clearProperty("cardv.ipHeader");
        }
    }

    @Test
    public void theMainScreenFollowsWifiChangesOnlyWhileInFront() {
        MainActivity main = screens.open(MainActivity.class, null);
        // Pause, resume, pause must leave no WifiStateReceiver registered, and one more resume
        // exactly one. So each resume registers the receiver once and each pause removes it.
        screens.controller(main).pause().resume().pause();
        assertEquals(0, wifiReceivers());
        screens.controller(main).resume();
        assertEquals(1, wifiReceivers());
    }

    private static long wifiReceivers() {
        // Counts, among all receivers registered on the application, those whose object is a
        // MainActivity.WifiStateReceiver.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.broadcastReceiver instanceof MainActivity.WifiStateReceiver).count();
    }

    private static View find(View view, String text) {
        // Depth-first search for the first TextView, CheckBox and button subclasses included,
        // whose text equals the given text exactly. It returns null when none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop condition checks instanceof again, so a leaf view ends the loop at once without
        // a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
