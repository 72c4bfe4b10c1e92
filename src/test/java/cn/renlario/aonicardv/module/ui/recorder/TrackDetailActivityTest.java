/*
 * Checks that the track detail screen shows the track handed to it in a sticky TrackInfoEvent and
 * that its share button opens a share popup. The event is posted before the activity is built so
 * the screen finds it when it starts. The image file is written only after the text checks. The
 * sticky event is removed in a finally block so later tests never see it.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.event.TrackInfoEvent;
import cn.renlario.aonicardv.module.map.track.TrackSaveManager;
import cn.renlario.aonicardv.widget.SharePopupwindow;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.awt.image.BufferedImage;
import java.util.GregorianCalendar;

import javax.imageio.ImageIO;

/** The image-only track detail screen, reached only by intent with a sticky TrackInfoEvent. */
@RunWith(RobolectricTestRunner.class)
public class TrackDetailActivityTest {

    @Test
    public void itShowsTheTrackItIsGivenAndOffersToShareItsImage() throws Exception {
        // The parent directory is created here because ImageIO.write, further down, does not
        // create missing directories.
        File image = new File(TrackSaveManager.TRACK_IMAGE_DIR, "1767342605000.jpg");
        image.getParentFile().mkdirs();
        // GregorianCalendar counts months from 0, so month 0 is the first month, which the screen
        // shows as "01" in the departure date.
        long start = new GregorianCalendar(2026, 0, 2, 8, 30, 5).getTimeInMillis();
        // The duration "12:34" is expected back as "00:12:34", and the mileage 12.345 as "12.3"
        // with one decimal place.
        EventBus.getDefault().postSticky(new TrackInfoEvent(new TrackInfoBean(start, "12:34", 12.345f, 50f, image.getPath(), null)));
        try {
            // setup() takes the activity through create, start and resume, so the views are filled
            // when the assertions read them.
            ActivityController<TrackDetailActivity> controller = Robolectric.buildActivity(TrackDetailActivity.class).setup();
            TrackDetailActivity screen = controller.get();
            assertEquals("00:12:34", text(screen, R.id.tv_duration));
            assertEquals("2026.01.02", text(screen, R.id.tv_departure_ymd));
            assertEquals("08:30:05", text(screen, R.id.tv_departure_hms));
            assertEquals("12.3", text(screen, R.id.tv_mileage));
            assertEquals("50.0", text(screen, R.id.tv_average_speed));
            assertEquals(screen.getString(R.string.km_hour), text(screen, R.id.tv_speed_unit));

            // Written only now: Robolectric's default (legacy) graphics can't decode an image file the
            // screen shows by its Uri (ImageDecoder's file descriptor path has no shadow on SDK 35).
            ImageIO.write(new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "jpg", image);
            screen.findViewById(R.id.tv_right_image).performClick();
            // Runs the work the click posted to the main looper, so the popup is showing before it
            // is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric's shadow application records the most recent popup window shown in the
            // app.
            PopupWindow share = shadowOf(screen.getApplication()).getLatestPopupWindow();
            assertTrue(share instanceof SharePopupwindow && share.isShowing());
            // Ends the screen's lifecycle here so its teardown runs while the sticky event still
            // exists.
            controller.pause().stop().destroy();
        } finally {
            // EventBus.getDefault() is one instance for the whole test process, so a sticky event
            // left behind would reach screens built in other tests.
            EventBus.getDefault().removeStickyEvent(TrackInfoEvent.class);
        }
    }

    /**
     * Reads a view's text as a String; it fails with a ClassCastException if the id is not a
     * TextView.
     */
    private static String text(TrackDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
