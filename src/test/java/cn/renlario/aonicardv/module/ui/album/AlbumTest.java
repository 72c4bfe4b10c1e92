/*
 * Tests the local album on files placed as downloads. Media comes from ffmpeg once per class and
 * is registered through TestMedia.download. The first argument is 1 for the video tab, 2 for the
 * urgent tab and 0 for photos. Every test opens the main screen, taps its album tab, and finds
 * fragments by type. It then waits for grid cells before acting. Deletion, playback with a GPS
 * track and speed, big-photo browsing and a PhotoBean parcel round trip are covered. The helpers
 * share the main looper and the app-wide latest popup, so `idle` runs after each click that
 * changes layout.
 */
package cn.renlario.aonicardv.module.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.PhoneMediaStore;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.TestMedia;
import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.util.GpsUtil;
import cn.renlario.aonicardv.widget.AlbumDecoration;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The local album on files downloaded the way the app downloads them. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    @Rule
    public final Screens screens = new Screens();
    /**
     * Static so the ffmpeg output is made once and reused by every test in the class.
     */
    private static File video;
    private static File photo;

    @Before
    public void setUp() throws Exception {
        // screens of earlier tests in this sandbox stay registered on the app-wide bus
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        PhoneMediaStore.install();
        // Only the first test pays for ffmpeg: a 2 s, 64x36 test pattern at 5 frames a second, and
        // a 32x24 red still.
        if (video == null) {
            video = TestMedia.ffmpeg("mp4", "-f", "lavfi", "-i", "testsrc=size=64x36:rate=5", "-t", "2", "-c:v", "mpeg4");
            photo = TestMedia.ffmpeg("jpg", "-f", "lavfi", "-i", "color=c=red:s=32x24", "-frames:v", "1");
        }
    }

    @Test
    public void listsTheDownloadedFilesGroupedByDay() throws Exception {
        // Kind 1 files land on the video tab, kind 2 on the urgent tab and kind 0 on the photo
        // tab, as the assertions below check.
        TestMedia.download(1, "2024_0301_101500F.MP4", "2024-03-01 10:15:00", video);
        TestMedia.download(1, "2024_0305_090000F.MP4", "2024-03-05 09:00:00", video);
        TestMedia.download(1, "2024_0301_102000F.MP4", "2024-03-01 10:20:00", video);
        TestMedia.download(2, "2024_0302_080000F.MP4", "2024-03-02 08:00:00", video);
        TestMedia.download(0, "2024_0301_110000F.JPG", "2024-03-01 11:00:00", photo);

        FragmentActivity main = showAlbum();
        VideoFragment videos = find(main, VideoFragment.class);
        // The three kind-1 clips make three cells; the urgent and photo files must not appear
        // here.
        TestMedia.waitFor(10, () -> grid(videos, R.id.rv_video).getChildCount() == 3);
        // Groups come newest day first: the single later clip, then the two clips sharing a day.
        assertGroups(videos.decorationBeanList, "2024-03-05", 1, "2024-03-01", 2);
        // The first cell is the newest clip, and its time label starts with a space.
        assertEquals(" 09:00:00", text(grid(videos, R.id.rv_video).getChildAt(0), R.id.tv_time));
        // The resolution label reads 1080P, although the encoded frames are 64x36.
        assertEquals("1080P", text(grid(videos, R.id.rv_video).getChildAt(0), R.id.tv_resolution));
        UrgentFragment urgent = find(main, UrgentFragment.class);
        TestMedia.waitFor(10, () -> grid(urgent, R.id.rv_urgent).getChildCount() == 1);
        assertGroups(urgent.decorationBeanList, "2024-03-02", 1);

        ((TabLayout) main.findViewById(R.id.tl_album)).getTabAt(2).select();
        PhotoFragment photos = find(main, PhotoFragment.class);
        // The photo tab's view exists only after its tab is selected, so the wait also checks
        // getView before looking for the grid.
        TestMedia.waitFor(10, () -> photos.getView() != null && grid(photos, R.id.rv_photo).getChildCount() == 1);
        assertGroups(photos.decorationBeanList, "2024-03-01", 1);
        assertEquals(" 11:00:00", text(grid(photos, R.id.rv_photo).getChildAt(0), R.id.tv_time));
    }

    @Test
    public void selectsSharesAndDeletesVideosWithTheirTrack() throws Exception {
        String older = TestMedia.download(1, "2024_0301_101500F.MP4", "2024-03-01 10:15:00", video);
        String newer = TestMedia.download(1, "2024_0305_090000F.MP4", "2024-03-05 09:00:00", video);
        // Only the newer clip gets a track file, so deleting it must also remove that track.
        File track = writeTrack(newer);
        FragmentActivity main = showAlbum();
        VideoFragment videos = find(main, VideoFragment.class);
        RecyclerView grid = grid(videos, R.id.rv_video);
        // Both clips show, newest first, so cell 0 is the newer one.
        TestMedia.waitFor(10, () -> grid.getChildCount() == 2);
        View bar = main.findViewById(R.id.bnb_navigation_bar);

        // a long press enters edit mode, the bottom bar hides; one selected clip goes to the editor
        grid.getChildAt(0).findViewById(R.id.iv_video).performLongClick();
        // Lets the long press's layout change apply before the bar is checked.
        idle();
        // Edit mode hides the bottom navigation bar.
        assertEquals(View.GONE, bar.getVisibility());
        // In edit mode a tap selects the cell instead of playing it.
        grid.getChildAt(0).findViewById(R.id.iv_video).performClick();
        idle();
        // The title reads the selected string followed by the count of selected cells.
        assertEquals(main.getString(R.string.selected) + 1, text(find(main, AlbumFragment.class).getView(), R.id.tv_title));
        // Sharing one selected clip opens the editor with that clip's path.
        popup().findViewById(R.id.rl_share).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(newer, edit.getStringExtra("video_url"));
        // Leaving for the editor ends edit mode, so the bar returns.
        assertEquals(View.VISIBLE, bar.getVisibility());

        // select all, then only the newer clip, and delete it with its .map
        grid.getChildAt(0).findViewById(R.id.iv_video).performLongClick();
        idle();
        // The first tap on tv_left selects all cells; the next tap, below, clears the selection.
        main.findViewById(R.id.tv_left).performClick();
        idle();
        assertEquals(main.getString(R.string.selected) + 2, text(find(main, AlbumFragment.class).getView(), R.id.tv_title));
        main.findViewById(R.id.tv_left).performClick();
        idle();
        // Selects cell 0 alone, the newer clip.
        grid.getChildAt(0).findViewById(R.id.iv_video).performClick();
        idle();
        popup().findViewById(R.id.rl_delete).performClick();
        // Confirms the deletion dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestMedia.waitFor(10, () -> grid.getChildCount() == 1);
        assertFalse(new File(newer).exists());
        // The clip's track file is deleted along with it, and the older clip stays.
        assertFalse(track.exists());
        assertTrue(new File(older).exists());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void playsAVideoWithItsTrackAndSpeed() throws Exception {
        String path = TestMedia.download(1, "2024_0301_101500F.MP4", "2024-03-01 10:15:00", video);
        writeTrack(path);
        FragmentActivity main = showAlbum();
        VideoFragment videos = find(main, VideoFragment.class);
        TestMedia.waitFor(10, () -> grid(videos, R.id.rv_video).getChildCount() == 1);
        grid(videos, R.id.rv_video).getChildAt(0).findViewById(R.id.iv_video).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        PlayVideoActivity play = screens.open(PlayVideoActivity.class, intent);

        // Playback starts in the background, so the test polls before reading the screen.
        TestMedia.waitFor(10, () -> play.playerVideoView.isPlaying());
        assertEquals("2024-03-01 10:15:00", play.titleTv.getText().toString());
        // Shows the position of this clip among the album's clips, here the only one.
        assertEquals("1/1", play.rightTv3.getText().toString());
        // The duration is in milliseconds: the 2 s clip gives 2000.
        assertEquals(2000, play.playerVideoView.getDuration());
        List<Location> points = play.trackOption.getLocationList();
        assertEquals(3, points.size());
        // The first point on the map equals the first fix run through GpsUtil.gps84_To_Gcj02,
        // within 1e-9.
        double[] start = GpsUtil.gps84_To_Gcj02(31.2304, 121.4737);
        assertEquals(start[0], points.get(0).getLatitude(), 1e-9);
        assertEquals(start[1], points.get(0).getLongitude(), 1e-9);
        assertEquals(View.VISIBLE, play.speedTv.getVisibility());
        // The first fix's speed of 36.0 is shown as 36.00 with the km/h string.
        TestMedia.waitFor(10, () -> play.speedTv.getText().toString().equals("36.00 " + play.getString(R.string.km_hour)));
        play.speedTv.performClick();
        // Tapping switches units: 36 × 0.62 = 22.32, shown with the mile/h string.
        assertEquals("22.32 " + play.getString(R.string.mile_hour), play.speedTv.getText().toString());

        // one press of the headset's play/pause key pauses
        View controller = (View) play.playerVideoView.getMediaController();
        // A key-down followed by a key-up counts as one press; the player must then be paused.
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(play.playerVideoView.isPlaying());
    }

    @Test
    public void showsAPhotoBigAndDeletesIt() throws Exception {
        String older = TestMedia.download(0, "2024_0301_110000F.JPG", "2024-03-01 11:00:00", photo);
        TestMedia.download(0, "2024_0302_120000F.JPG", "2024-03-02 12:00:00", photo);
        FragmentActivity main = showAlbum();
        ((TabLayout) main.findViewById(R.id.tl_album)).getTabAt(2).select();
        PhotoFragment photos = find(main, PhotoFragment.class);
        TestMedia.waitFor(10, () -> photos.getView() != null && grid(photos, R.id.rv_photo).getChildCount() == 2);
        // one selected photo goes to the share popup
        View first = grid(photos, R.id.rv_photo).getChildAt(0).findViewById(R.id.iv_photo);
        // A long press enters edit mode, and the tap after it selects this photo.
        first.performLongClick();
        idle();
        first.performClick();
        idle();
        popup().findViewById(R.id.rl_share).performClick();
        idle();
        // Sharing one photo opens the platform grid in the popup rather than the editor.
        assertTrue(popup().findViewById(R.id.gv_share).isShown());

        // Cell 1 holds the older photo, because the grid lists newest first; tapping outside edit
        // mode opens the big view.
        grid(photos, R.id.rv_photo).getChildAt(1).findViewById(R.id.iv_photo).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        BigImageActivity big = screens.open(BigImageActivity.class, intent);

        // The big view opens on the tapped photo, the second of two.
        assertEquals("2024-03-01 11:00:00", text(big.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("2/2", text(big.getWindow().getDecorView(), R.id.tv_right_text2));
        big.findViewById(R.id.rl_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming removes the older photo's file.
        assertFalse(new File(older).exists());
        // After the delete, the big view moves to the remaining photo, now 1 of 1.
        assertEquals("2024-03-02 12:00:00", text(big.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("1/1", text(big.getWindow().getDecorView(), R.id.tv_right_text2));
        // The screen reports a result code of 200 once a photo has been deleted.
        assertEquals(200, shadowOf(big).getResultCode());
    }

    @Test
    public void aPhotoPassedInAParcelKeepsItsFileAndState() {
        // A bean in the completed download state is written to a parcel and read back.
        PhotoBean bean = new PhotoBean("2024-03-02", "/sdcard/bosch/DCIM/2024_0302_120000F.JPG", "a", "360P", "2024-03-02 12:00:00");
        bean.setDownloadStatus(FileBean.DownLoadStatus.COMPLETE_DOWNLOADED);
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinds the parcel so the reader starts at the first written field.
        parcel.setDataPosition(0);
        PhotoBean copy = PhotoBean.CREATOR.createFromParcel(parcel);
        assertEquals(bean.getPath(), copy.getPath());
        assertEquals(FileBean.DownLoadStatus.COMPLETE_DOWNLOADED, copy.getDownloadStatus());
        assertEquals(bean.getFileCreateTime(), copy.getFileCreateTime());
        // Equal toString output also covers the fields that are not compared one by one.
        assertEquals(bean.toString(), copy.toString());
    }

    private static View popup() {
        // Returns the content of the most recent popup window shown anywhere in the app.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static RecyclerView grid(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertGroups(List<AlbumDecoration.DecorationBean> groups, Object... dateAndCount) {
        // The arguments alternate date and count, so the number of groups must equal half their
        // length.
        assertEquals(dateAndCount.length / 2, groups.size());
        for (int i = 0; i < groups.size(); i++) {
            assertEquals(dateAndCount[2 * i], groups.get(i).getDate());
            assertEquals(dateAndCount[2 * i + 1], groups.get(i).getCount());
        }
    }

    /** The recorder's GPS file next to a downloaded clip: three fixes a second apart. */
    private static File writeTrack(String videoPath) throws Exception {
        // The track goes at the path DownLoadManager derives from the clip's download path.
        File track = new File(DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoPath));
        // The first fix's position is the start the playback test checks, and its speed, 36.0, is
        // the first speed shown.
        Files.write(track.toPath(), ("$GPRMC,010324,101500,31.2304,N,121.4737,E,36.0,90.0,A,0\n"
                + "$GPRMC,010324,101501,31.2305,N,121.4738,E,54.0,90.0,A,0\n"
                + "$GPRMC,010324,101502,31.2306,N,121.4739,E,72.0,90.0,A,0\n").getBytes());
        return track;
    }

    /** The main screen with its Album tab tapped. */
    private FragmentActivity showAlbum() {
        MainActivity main = screens.open(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.bnb_navigation_bar)).getChildAt(2).performClick();
        // Lets the tab switch finish before the test searches the fragments.
        idle();
        return main;
    }

    private static <T> T find(FragmentActivity activity, Class<T> cls) {
        // Returns the first attached fragment of the class, and fails the test with an
        // AssertionError if there is none.
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Runs the main looper over a few frames, so views are laid out again. */
    private static void idle() {
        // Advances the main looper's clock by 50 ms and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
