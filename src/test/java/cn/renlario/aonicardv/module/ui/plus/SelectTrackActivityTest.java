/*
 * Builds track fixtures on disk the way the app saves them: a JPEG whose EXIF holds the figures, a
 * .map file with three points beside it, a modification time, and a media scan. It then checks the
 * history list against them. One test swipes a row open and taps its menu to delete it. The other
 * taps a row and opens the detail screen with the intent it starts. Before each test the track
 * folder is emptied and the media store is faked.
 */
package cn.renlario.aonicardv.module.ui.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.renlario.aonicardv.PhoneMediaStore;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.TestMedia;
import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.module.map.track.TrackSaveManager;
import cn.renlario.aonicardv.module.ui.recorder.NewTrackDetailActivity;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.GregorianCalendar;

/** History tracks: the saved track images, newest first; a swipe deletes one, a tap opens it on the map. */
@RunWith(RobolectricTestRunner.class)
public class SelectTrackActivityTest {
    @Rule
    public final Screens screens = new Screens();

    /**
     * Empties the track folder and re-installs the fake media store before each test, so each list
     * shows only the tracks that test saves.
     */
    @Before
    public void noTracksYet() {
        TestMedia.delete(new File(TrackSaveManager.TRACK_IMAGE_DIR));
        PhoneMediaStore.install();
    }

    @Test
    public void aSwipedRowIsDeleted() throws Exception {
        // GregorianCalendar months start at 0, so 2 is March: this track starts 2024-03-05
        // 08:30:00, one day before the other one.
        File older = saveTrack("1000", new GregorianCalendar(2024, 2, 5, 8, 30, 0).getTimeInMillis());
        saveTrack("2000", new GregorianCalendar(2024, 2, 6, 9, 0, 0).getTimeInMillis());
        SelectTrackActivity activity = screens.open(SelectTrackActivity.class, null);
        SwipeMenuRecyclerView list = activity.findViewById(R.id.rv_track);
        TestMedia.waitFor(10, () -> list.getChildCount() == 2);
        // Newest first puts the older 08:30 track in the second row.
        assertEquals("08:30:00", ((TextView) list.getChildAt(1).findViewById(R.id.tv_departure_hms)).getText().toString());

        View row = list.getChildAt(1);
        // The touch point is 10 px inside the row's right edge, halfway down its height.
        float y = row.getTop() + row.getHeight() / 2f, x = row.getRight() - 10;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // A small first move before the long one, then 300 px left in all, opens the row's swipe
        // menu.
        touch(list, MotionEvent.ACTION_MOVE, x - 40, y);
        touch(list, MotionEvent.ACTION_MOVE, x - 300, y);
        touch(list, MotionEvent.ACTION_UP, x - 300, y);
        // Lets the swipe menu finish opening before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A tap at the first touch point lands on the opened menu, which deletes the row.
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);

        // Checked right away: the image file is already gone when the tap returns, while the list
        // updates later.
        assertFalse(older.exists());
        // The list then holds only the newer track, with its 09:00 start.
        TestMedia.waitFor(5, () -> list.getChildCount() == 1);
        assertEquals("09:00:00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_departure_hms)).getText().toString());
    }

    @Test
    public void aTappedRowOpensItsTrackWithItsFigures() throws Exception {
        saveTrack("1000", new GregorianCalendar(2024, 2, 5, 8, 30, 0).getTimeInMillis());
        SelectTrackActivity activity = screens.open(SelectTrackActivity.class, null);
        SwipeMenuRecyclerView list = activity.findViewById(R.id.rv_track);
        TestMedia.waitFor(10, () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        NewTrackDetailActivity detail = screens.open(NewTrackDetailActivity.class, intent);
        // The saved 12.34 mileage shows as "12.3", the 74.04 average speed as "74.0", and the
        // "10:00" duration as "00:10:00" below.
        assertEquals("12.3", text(detail, R.id.tv_mileage));
        assertEquals("74.0", text(detail, R.id.tv_average_speed));
        assertEquals("2024.03.05", text(detail, R.id.tv_departure_ymd));
        assertEquals("08:30:00", text(detail, R.id.tv_departure_hms));
        assertEquals("00:10:00", text(detail, R.id.tv_duration));
        // The route's points come from the .map file with a delay, and all three saved locations
        // must arrive.
        TestMedia.waitFor(10, () -> detail.trackOption.getLocationList().size() == 3);
    }

    /**
     * Saves a track as the live screens do: the map's screenshot as a JPEG with the track's figures
     * in its EXIF, and its points in a .map file beside it.
     */
    private static File saveTrack(String name, long start) throws Exception {
        // The image and its .map share the base name, so the file for the points can be found from
        // the image.
        String image = TrackSaveManager.TRACK_IMAGE_DIR + "/" + name + ".jpg";
        String map = TrackSaveManager.TRACK_IMAGE_DIR + "/" + name + ".map";
        File file = TestMedia.photo(image);
        TrackSaveManager.saveTrackInfoToImage(image, new TrackInfoBean(start, "10:00", 12.34f, 74.04f, image, map));
        // The modification time is set to the track's start, the same instant stored in the EXIF.
        file.setLastModified(start);
        TrackSaveManager.saveTrackInfo(map, Arrays.asList(new Location(31.2301, 121.4701),
                new Location(31.2352, 121.4753), new Location(31.2403, 121.4805)));
        // Scanning makes the image visible through the fake media store that the list reads.
        TestMedia.scan(image);
        return file;
    }

    /**
     * Each event uses the current uptime as both down time and event time, with no modifier state.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static String text(NewTrackDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
