/*
 * Runs each job on the live screen once per model in MODELS. Each run starts its own
 * RecorderStandIn in try-with-resources, so one model's recorder is closed before the next one
 * starts. openLiveScreen reaches the screen as the app does and asserts which screen class the
 * model gets. tap, click and find drive the views; drive feeds paced GPS fixes; surfaces fakes the
 * HiSilicon surfaces. The static lastFix, the speed unit in SpUtils and the default EventBus carry
 * over between runs. setUp resets lastFix and the bus.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import static cn.renlario.httpcontrolutil.RecorderStandIn.passUntil;
import static cn.renlario.httpcontrolutil.RecorderStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.Phone;
import cn.renlario.aonicardv.PhoneMediaStore;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.module.ui.plus.SelectTrackActivity;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.httpcontrolutil.CarControlSettings;
import cn.renlario.httpcontrolutil.RecorderStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/**
 * The live screens against the recorder stand-in: RecorderActivity, and RecorderHicamActivity for
 * a "hisi" model. Each job is followed on both.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScreenTest {
    /**
     * openLiveScreen expects a RecorderHicamActivity exactly when the model contains "HISI", so
     * the first entry checks RecorderActivity and the second checks RecorderHicamActivity.
     */
    private static final String[] MODELS = {"NT D130", "HISI BOSCH D026"};

    @Rule
    public final Screens screens = new Screens();

    @Before
    public void setUp() {
        // screens of earlier tests in this sandbox stay registered on the app-wide bus
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        PhoneMediaStore.install();
        // lastFix is static and outlives a test; a value left from an earlier test would make the
        // first drive wait for a time that is no longer relevant.
        lastFix = 0;
    }

    @Test
    public void aPhotoIsTakenOntoTheCardAndSharedUnlessTheCardIsMissing() throws Exception {
        for (String model : MODELS) {
            // The recorder is closed at the end of each model's block, before the next model
            // starts its own.
            try (RecorderStandIn recorder = RecorderStandIn.start(model, "--password", "abcd1234")) {
                // Toasts are cleared per model, so showedToast and the latest-toast checks see
                // only this model's toasts.
                ShadowToast.reset();
                Activity live = openLiveScreen(model);
                tap(live.findViewById(R.id.tv_take_photo));
                waitFor(() -> live.findViewById(R.id.ll_share).getVisibility() == View.VISIBLE);
                // One tap gives exactly one file in the card's DCIM folder.
                assertEquals(1, new File(recorder.sd, "DCIM").list().length);
                assertTrue(ShadowToast.showedToast(live.getString(R.string.photo_saved)));
                assertFalse(ShadowToast.showedToast(live.getString(R.string.take_photo_fail)));
                // The photo button must be enabled again once the shot is done.
                assertTrue(live.findViewById(R.id.tv_take_photo).isEnabled());
                tap(live.findViewById(R.id.tv_share));
                // The share button opens a popup window rather than a new screen.
                assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

                // Renaming the card folder away makes the card missing; it is renamed back before
                // the album step so that the album opens on a card.
                File card = new File(recorder.sd.getPath() + ".out");
                assertTrue(recorder.sd.renameTo(card));
                tap(live.findViewById(R.id.tv_take_photo));
                // The failed shot is detected by its toast, which must be the latest one.
                waitFor(() -> live.getString(R.string.recorder_no_sd_card).equals(ShadowToast.getTextOfLatestToast()));
                assertTrue(live.findViewById(R.id.tv_take_photo).isEnabled());
                assertTrue(card.renameTo(recorder.sd));

                tap(live.findViewById(R.id.tv_recorder_album));
                // nextScreen consumes the started intent, so it is checked only once.
                assertEquals(RecorderAlbumActivity.class.getName(), nextScreen(live));
            }
        }
    }

    @Test
    public void anEmergencyClipIsRecordedIntoTheEventFolder() throws Exception {
        for (String model : MODELS) {
            try (RecorderStandIn recorder = RecorderStandIn.start(model, "--password", "abcd1234")) {
                ShadowToast.reset();
                Activity live = openLiveScreen(model);
                // The video button starts an emergency clip; the progress bar shows while it
                // records, and the photo button stays disabled until it ends.
                tap(live.findViewById(R.id.tv_video));
                waitFor(() -> live.findViewById(R.id.pb_recorder_video).getVisibility() == View.VISIBLE);
                assertFalse(live.findViewById(R.id.tv_take_photo).isEnabled());
                File event = new File(recorder.sd, "EVENT");
                // the recorder records for 10 s, then writes the front and rear clips
                waitFor(() -> event.list() != null && event.list().length > 0);
                waitFor(() -> live.getString(R.string.video_saved).equals(ShadowToast.getTextOfLatestToast()));
                // Only the front clip is counted; the rear clip's name does not end in _F.MP4.
                assertEquals(1, event.list((dir, name) -> name.endsWith("_F.MP4")).length);
                assertTrue(live.findViewById(R.id.tv_take_photo).isEnabled());
                // Once the clip is saved, the progress bar is hidden and the photo button is
                // usable again.
                assertEquals(View.GONE, live.findViewById(R.id.pb_recorder_video).getVisibility());
            }
        }
    }

    @Test
    public void theDisplayChosenInTheRecorderSettingsIsShown() throws Exception {
        for (String model : MODELS) {
            try (RecorderStandIn recorder = RecorderStandIn.start(model, "--password", "abcd1234")) {
                ShadowToast.reset();
                Activity live = openLiveScreen(model);
                // The HiSilicon screen uses another settings button and has the small second view,
                // so both checks depend on this flag.
                boolean hisi = live instanceof RecorderHicamActivity;
                if (hisi) {
                    // Before the setting changes, the small view is hidden on the HiSilicon
                    // screen.
                    assertEquals(View.GONE, live.findViewById(R.id.small_sv).getVisibility());
                }
                tap(live.findViewById(hisi ? R.id.tv_recorder_setting : R.id.tv_right_image));
                // The settings intent is taken before the live screen is paused, and that same
                // intent opens RecorderSettingActivity.
                Intent intent = shadowOf(live).getNextStartedActivity();
                ActivityController<Activity> liveScreen = screens.controller(live);
                // The live screen is paused and stopped as the system would do when settings
                // covers it; it is restarted and resumed once settings is destroyed.
                liveScreen.pause().stop();
                RecorderSettingActivity settings = screens.open(RecorderSettingActivity.class, intent);
                // This radio button switches the settings list to the recorder's car settings,
                // where the display row is.
                tap(settings.findViewById(R.id.rb_car_setting));
                RecyclerView rows = settings.findViewById(R.id.rv_recorder_setting);
                // The row is found by its shown text, after click lays the list out.
                click(rows, live.getString(R.string.car_setting_name_screen_display));
                SettingSelectActivity select = screens.open(SettingSelectActivity.class, shadowOf(settings).getNextStartedActivity());
                click(select.findViewById(R.id.rv_setting_select), live.getString(R.string.car_setting_option_both));
                // Picking an option finishes the select screen, and only then is the new value
                // checked.
                waitFor(select::isFinishing);
                // The chosen option is stored as "both" under the screen_display key.
                assertEquals("both", CarControlSettings.getSettingItem("screen_display").settingItemValue);
                // Each covering screen is ended in order: select is destroyed, then settings comes
                // back, closes with its back button, and is destroyed.
                screens.controller(select).pause().stop().destroy();
                screens.controller(settings).restart().resume();
                tap(settings.findViewById(R.id.iv_back));
                waitFor(settings::isFinishing);
                screens.controller(settings).pause().stop().destroy();
                liveScreen.restart().resume();
                if (hisi) {
                    // With both displays chosen, the small view shows on return.
                    assertEquals(View.VISIBLE, live.findViewById(R.id.small_sv).getVisibility());
                    // the phone makes the two surfaces, and the players play the recorder's streams
                    surfaces(live, true);
                    // One second of main-looper time passes so the loading view can hide once the
                    // streams play.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    assertEquals(View.GONE, live.findViewById(R.id.iv_loading).getVisibility());
                    // The surfaces are taken away before the recorder closes at the end of the
                    // block.
                    surfaces(live, false);
                }
            }
        }
    }

    @Test
    public void theRecorderNotificationsShowAndItsLossEndsTheLiveScreen() throws Exception {
        for (String model : MODELS) {
            try (RecorderStandIn recorder = RecorderStandIn.start(model, "--password", "abcd1234")) {
                ShadowToast.reset();
                Activity live = openLiveScreen(model);
                // Each typed line makes the recorder send a notification; the wait that follows
                // checks the view it must change.
                recorder.type("open_light");
                waitFor(() -> live.findViewById(R.id.tv_record_notication).getVisibility() == View.VISIBLE);
                recorder.type("normal_record_start");
                waitFor(() -> live.findViewById(R.id.v_red_dot).getVisibility() == View.VISIBLE);
                // An event recording shows the progress bar, and its end hides it again.
                recorder.type("event_record_start 10");
                waitFor(() -> live.findViewById(R.id.pb_recorder_video).getVisibility() == View.VISIBLE);
                recorder.type("event_record_end");
                waitFor(() -> live.findViewById(R.id.pb_recorder_video).getVisibility() == View.GONE);

                ShadowDialog.reset();   // the warning of the model before
                recorder.switchOff();
                // the loss reaches the screen from the heartbeat's thread, and the warning shows 0.5 s later
                passUntil(() -> ShadowDialog.getLatestDialog() != null);
                View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                // The dialog's text is searched for the disconnect message rather than read by id.
                assertTrue(find(dialog, live.getString(R.string.tip_cardv_disconnect)) != null);
                tap(dialog.findViewById(R.id.tv_ok));
                // Confirming the warning finishes the live screen.
                assertTrue(live.isFinishing());
            }
        }
    }

    @Test
    public void theSpeedFollowsThePhonesLocationInTheChosenUnitAndTheTrackIsSavedAmongTheTracks() throws Exception {
        for (String model : MODELS) {
            try (RecorderStandIn recorder = RecorderStandIn.start(model, "--password", "abcd1234")) {
                ShadowToast.reset();
                // 0 selects km/h; tapping the speed view switches the stored unit to 1, which
                // gives miles per hour.
                SpUtils.putInt("speed_uint", 0);
                Activity live = openLiveScreen(model);
                TextView speed = live.findViewById(R.id.tv_speed);
                // Fixes 0 and 1 lie 0.0001 degree of latitude apart at 10 m/s, so the reading is
                // 10 × 3.6 = 36.00 km/h.
                drive(live, 0, 2);
                assertEquals("36.00 " + live.getString(R.string.km_hour), speed.getText().toString());
                // the first fix starts the track by itself
                assertEquals(live.getString(R.string.start_record_track), ShadowToast.getTextOfLatestToast());
                tap(speed);
                assertEquals(1, SpUtils.getInt("speed_uint", 0));
                drive(live, 2, 1);
                // 22.32 is 36.00 × 0.62, the same speed shown in miles per hour after the unit
                // change.
                assertEquals("22.32 " + live.getString(R.string.mile_hour), speed.getText().toString());
                if (live instanceof RecorderHicamActivity) {
                    // each fix reaches the recorder once, though the live screen listens as well
                    waitFor(() -> gpsSent(recorder) >= 3);
                    Thread.sleep(500);
                    assertEquals(3, gpsSent(recorder));
                }

                TextView track = live.findViewById(R.id.tv_track_record);
                // Fixes 3 to 22 continue the same track, so it holds fixes 0 to 22.
                drive(live, 3, 20);
                // A second tap on the track button stops the track that the first fix started.
                tap(track);
                assertEquals(live.getString(R.string.stop_record_track), ShadowToast.getTextOfLatestToast());
                // the map zooms to the track; its screenshot and points are kept, and "View track" opens it
                ShadowAlertDialog.reset();
                // Two seconds of main-looper time let the map zoom and take its screenshot before
                // the dialog is awaited.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
                // The dialog's positive button is the one that opens the track.
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // peek checks the next screen without consuming it; the following get hands the
                // same intent to open.
                assertEquals(NewTrackDetailActivity.class.getName(), shadowOf(live).peekNextStartedActivity().getComponent().getClassName());
                NewTrackDetailActivity detail = screens.open(NewTrackDetailActivity.class, shadowOf(live).getNextStartedActivity());
                // 22 gaps of about 11 m make about 245 m, shown as 0.2.
                assertEquals("0.2", ((TextView) detail.findViewById(R.id.tv_mileage)).getText().toString());   // 23 fixes 11 m apart
                screens.controller(detail).pause().stop().destroy();
                // Only RecorderActivity is checked for the short-track rule.
                if (live instanceof RecorderActivity) {
                    // a track of 100 m or less is not kept (taps on the button count 0.5 s apart)
                    Thread.sleep(600);
                    tap(track);
                    // Fixes 23 and 24 are about 11 m apart, well under 100 m, so stopping shows
                    // the too-short message.
                    drive(live, 23, 2);
                    Thread.sleep(600);
                    tap(track);
                    assertEquals(live.getString(R.string.tip_record_distance_short), ShadowToast.getTextOfLatestToast());
                }
            }
        }
        // the share hub's Tracks list holds both, and a row opens its detail
        SelectTrackActivity tracks = screens.open(SelectTrackActivity.class, null);
        RecyclerView list = tracks.findViewById(R.id.rv_track);
        // Two rows mean one kept track per model; the short track is not listed.
        waitFor(() -> list.getChildCount() == 2);
        // Both kept tracks have 23 fixes, so whichever row is first shows 0.2.
        list.getChildAt(0).performClick();
        assertEquals(NewTrackDetailActivity.class.getName(), shadowOf(tracks).peekNextStartedActivity().getComponent().getClassName());
        NewTrackDetailActivity detail = screens.open(NewTrackDetailActivity.class, shadowOf(tracks).getNextStartedActivity());
        assertEquals("0.2", ((TextView) detail.findViewById(R.id.tv_mileage)).getText().toString());
    }

    /** The live screen the app opens from the Recorder tab: RecorderHicamActivity for a "hisi" model. */
    private Activity openLiveScreen(String model) throws Exception {
        // RecorderStandIn opens the screen the Recorder tab leads to; the model only decides which
        // class comes back.
        Activity live = RecorderStandIn.openLiveScreen(screens);
        assertEquals(model.contains("HISI"), live instanceof RecorderHicamActivity);
        return live;
    }

    /** Taps a view, after the main looper has run what is due (ButterKnife drops a tap in the same frame as the last). */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    private static long gpsSent(RecorderStandIn recorder) {
        // Counts every line starting with "gps " in the recorder's output since it started, so the
        // count only grows within one recorder's life.
        return recorder.output().lines().filter(line -> line.startsWith("gps ")).count();
    }

    private static String nextScreen(Activity activity) {
        // The intent is removed as it is read.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The phone's time of the last fix fed. */
    private static long lastFix;

    /**
     * The phone's GPS reports fixes count..count+n-1 of a car going north at 10 m/s, 0.0001 degree apart and at least
     * 1 s of the phone's time apart (AMap's client takes none sooner after the last). The client hands each on from
     * threads of its own at ticks of its own, so the phone's time passes in steps until the live screen has it.
     */
    private static void drive(Activity live, int count, int n) throws Exception {
        Context app = live.getApplicationContext();
        // Fixes are fed only after the app's GPS listener is in place, so the first fix is not
        // lost.
        Phone.waitForGpsListener(app);
        for (int i = count; i < count + n; i++) {
            // The phone's clock must be at least 1000 ms past the last fix, or the client would
            // drop this one.
            passUntil(() -> SystemClock.uptimeMillis() >= lastFix + 1000);
            // The latitude is taken before feeding; a change in it shows that the new fix has
            // arrived.
            double before = latitude(live);
            lastFix = SystemClock.uptimeMillis();
            // For example, i = 2 gives latitude 31.2306; each fix is 0.0001 degree further north
            // than the last.
            Phone.feedLocation(app, 31.2304 + i * 0.0001, 121.4737, 10);
            // This real-time pause gives the client's own threads time to pick up the fix.
            Thread.sleep(200);
            // Every fed latitude is higher than the one before it and never 0, so any change means
            // this fix has reached the screen.
            passUntil(() -> latitude(live) != before);
        }
    }

    /** The latitude of the live screen's last fix (0 before the first). */
    private static double latitude(Activity live) {
        // lastLocation is read by reflection from the screen's own field.
        Location last = ReflectionHelpers.getField(live, "lastLocation");
        return last == null ? 0 : last.getLatitude();
    }

    /** The phone gives the HiSilicon view its two surfaces, or takes them away. */
    private static void surfaces(Activity live, boolean created) {
        // Both HiSilicon views get the same call, the main view first.
        for (int id : new int[]{R.id.normal_sv, R.id.small_sv}) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) live.findViewById(id)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                if (created) {
                    callback.surfaceCreated(holder);
                } else {
                    callback.surfaceDestroyed(holder);
                }
            }
        }
    }

    /** Lays the list out and taps its row that shows text. */
    private static void click(View list, String text) {
        // A fixed 720 × 4000 size is measured and laid out, so the list creates its rows without a
        // real window.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        View row = find(list, text);
        // The matched text view is often inside the row, so the walk climbs to the nearest
        // ancestor that has a click listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        tap(row);
    }

    private static View find(View view, String text) {
        // The search is depth first in child order and returns the first text view whose full text
        // equals the string.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
