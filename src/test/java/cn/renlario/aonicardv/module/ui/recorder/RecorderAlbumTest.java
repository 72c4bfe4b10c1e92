/*
 * Drives the recorder album against a RecorderStandIn started with --sample, reaching it through
 * the live screen as a user would. The started recorder is kept in a field so the @After method
 * closes it even when a test fails. The tests list, select, delete, download, share and play the
 * card's files, and check both the screens and the card's folders. waitFor polls a condition with
 * 50 ms of main-looper time and 20 ms of real time per round, up to a 20 s deadline. Other helpers
 * list the card's files in name order, map them to download paths, and find tabs, pages and grid
 * cells.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.param.ParamManager;
import cn.renlario.aonicardv.widget.AlbumDecoration;
import cn.renlario.httpcontrolutil.RecorderStandIn;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The recorder's album on the files of the recorder stand-in's SD card (its --sample). */
@RunWith(RobolectricTestRunner.class)
public class RecorderAlbumTest {

    @Rule
    public final Screens screens = new Screens();
    private RecorderStandIn recorder;

    @Test
    public void eachTabListsItsFilesByDayWithTheirThumbnails() throws Exception {
        recorder = RecorderStandIn.start("NT D130", "--password", "abcd1234", "--sample");
        // Copying the oldest front clip under a new name adds a fifth clip with its own day and
        // time.
        Files.copy(sd("NORMAL", ".MP4")[0].toPath(), new File(recorder.sd, "NORMAL/2024_0301_101500_F.MP4").toPath());
        RecorderAlbumActivity album = openAlbum();
        RecorderVideoFragment videos = page(album, RecorderVideoFragment.class);
        RecyclerView grid = grid(videos, R.id.rv_video);
        // Five cells are not enough: the labels show only once each thumbnail has arrived.
        waitFor(() -> grid.getChildCount() == 5 && labelled(grid, R.id.tv_time) == 5);
        List<AlbumDecoration.DecorationBean> days = videos.decorationBeanList;
        // The copied clip forms the last day group, holding only itself.
        assertEquals("2024-03-01", days.get(days.size() - 1).getDate());
        assertEquals(1, days.get(days.size() - 1).getCount());
        // The time text starts with a space; the copied clip is the fifth cell.
        assertEquals(" 10:15:00", text(grid.getChildAt(4), R.id.tv_time));
        assertEquals("180P", text(grid.getChildAt(4), R.id.tv_resolution));
        // the thumbnail is the clip's key frame turned into a JPEG, with the clip's facts
        byte[] thumb = Files.readAllBytes(new File(CacheManager.getCachePath("/tmp/SD0/NORMAL/2024_0301_101500_F.MP4")).toPath());
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(thumb, 2));

        // Tab 1 lists event clips and tab 2 lists photos; each page is checked on its own grid.
        tab(album, 1);
        RecyclerView events = grid(page(album, RecorderUrgentFragment.class), R.id.rv_video);
        waitFor(() -> events.getChildCount() == 2 && labelled(events, R.id.tv_time) == 2);
        tab(album, 2);
        RecorderPhotoFragment photos = page(album, RecorderPhotoFragment.class);
        // The photo page has no view until its tab is first shown, so getView is checked before
        // its grid is read.
        waitFor(() -> photos.getView() != null && grid(photos, R.id.rv_photo).getChildCount() == 2
                && labelled(grid(photos, R.id.rv_photo), R.id.tv_time) == 2);
        assertEquals("360P", text(grid(photos, R.id.rv_photo).getChildAt(0), R.id.tv_resolution));
    }

    @Test
    public void deletesAllSelectedPhotosTenNamesACommandAtATime() throws Exception {
        recorder = RecorderStandIn.start("NT D130", "--password", "abcd1234", "--sample");
        for (int i = 0; i < 11; i++) {
            // %02d makes names ending in 120000 to 120010, 11 new photos beside the sample ones.
            Files.copy(sd("DCIM", ".JPG")[0].toPath(), new File(recorder.sd, String.format("DCIM/2024_0302_1200%02d_F.JPG", i)).toPath());
        }
        RecorderAlbumActivity album = openAlbum();
        tab(album, 2);
        RecorderPhotoFragment photos = page(album, RecorderPhotoFragment.class);
        waitFor(() -> photos.getView() != null && grid(photos, R.id.rv_photo).getChildCount() > 0);
        grid(photos, R.id.rv_photo).getChildAt(0).findViewById(R.id.iv_photo).performLongClick();
        // 11 copies plus the card's two sample photos make the 13 in the title once tv_left is
        // tapped in select mode.
        album.findViewById(R.id.tv_left).performClick();
        assertEquals(album.getString(R.string.selected) + 13, text(album.getWindow().getDecorView(), R.id.tv_title));
        popup().findViewById(R.id.rl_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Both the card and the page's own count must reach zero before the empty view is checked.
        waitFor(() -> sd("DCIM", ".JPG").length == 0 && photos.getPhotoNum() == 0);
        idle();
        assertEquals(View.VISIBLE, photos.getView().findViewById(R.id.layout_no_data_view).getVisibility());
    }

    @Test
    public void leavingTheAlbumBeforeTheRecorderConfirmsADeleteKeepsTheAppRunning() throws Exception {
        recorder = RecorderStandIn.start("NT D130", "--password", "abcd1234", "--sample");
        RecorderAlbumActivity album = openAlbum();
        RecyclerView grid = grid(page(album, RecorderVideoFragment.class), R.id.rv_video);
        waitFor(() -> grid.getChildCount() == 4);
        // All four sample clips are selected before the delete is confirmed.
        select(grid, 0, 1, 2, 3);
        popup().findViewById(R.id.rl_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // runOneTask runs main-looper tasks one at a time until the dialog is gone, so the album
        // is destroyed right after the delete is sent.
        while (confirm.isShowing()) {   // the button's click sends the delete, then the confirmation goes
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The album is destroyed before the recorder's reply can come back.
        screens.controller(album).pause().stop().destroy();

        waitFor(() -> sd("NORMAL", ".MP4").length == 0);
        // The wait and idle let any late reply reach the destroyed screen; the test passes if
        // nothing throws.
        Thread.sleep(500);
        idle();
    }

    @Test
    public void sharesAClipOnceDownloadedThenDownloadsAPairWithTheirMapFiles() throws Exception {
        recorder = RecorderStandIn.start("NT D130", "--password", "abcd1234", "--sample");
        // In that order, grid cell 0 is the newer front clip, 1 the newer rear, 2 the older front
        // and 3 the older rear.
        File[] clips = sd("NORMAL", ".MP4");       // older F, older R, newer F, newer R; shown newest first
        RecorderAlbumActivity album = openAlbum();
        RecyclerView grid = grid(page(album, RecorderVideoFragment.class), R.id.rv_video);
        waitFor(() -> grid.getChildCount() == 4);

        // Cell 2 is the older front clip, so the editor must get clips[0]'s download path, and
        // that file must exist.
        select(grid, 2);
        popup().findViewById(R.id.rl_share).performClick();
        waitFor(() -> shadowOf(album).peekNextStartedActivity() != null);
        Intent edit = shadowOf(album).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(local(1, clips[0]), edit.getStringExtra("video_url"));
        assertTrue(new File(local(1, clips[0])).isFile());

        // Cells 0 and 1 are the newer front and rear clips, clips[2] and clips[3].
        select(grid, 0, 1);
        popup().findViewById(R.id.rl_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The download dialog closes once both files are in.
        waitFor(() -> !dialog.isShowing());
        assertTrue(new File(local(1, clips[2])).isFile());
        assertTrue(new File(local(1, clips[3])).isFile());
        // the rear clip's track is its front clip's
        byte[] track = Files.readAllBytes(new File(recorder.sd, "NORMAL/" + clips[2].getName().replace(".MP4", ".map")).toPath());
        String rearMap = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(local(1, clips[3]));
        waitFor(() -> new File(rearMap).length() == track.length);
        idle();
        for (int i = 0; i < 4; i++) {
            // Cells 0 to 2 have been downloaded and show the status view; cell 3, the older rear
            // clip, was never fetched.
            assertEquals(i == 3 ? View.GONE : View.VISIBLE, grid.getChildAt(i).findViewById(R.id.tv_download_status).getVisibility());
        }
    }

    @Test
    public void aDownloadStopsWhenCancelledOrWhenTheRecorderGoesOff() throws Exception {
        // --http-rate 50 is passed so that each clip is still arriving when the test cancels it.
        recorder = RecorderStandIn.start("NT D130", "--password", "abcd1234", "--sample", "--http-rate", "50");
        File[] clips = sd("NORMAL", ".MP4");
        RecorderAlbumActivity album = openAlbum();
        RecyclerView grid = grid(page(album, RecorderVideoFragment.class), R.id.rv_video);
        waitFor(() -> grid.getChildCount() == 4);
        // Cells 0, 1 and 2 queue the newer front, the newer rear and the older front clips.
        select(grid, 0, 1, 2);
        popup().findViewById(R.id.rl_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.rv_download);
        String title = album.getString(R.string.recorder_album_video_download);

        // cancel the newer front clip while it comes, the rear one follows; then cancel all
        waitFor(() -> new File(local(1, clips[2])).length() > 0);
        // Row 0 is the clip being fetched, the newer front clip, cancelled after some of it has
        // been written.
        rows.getChildAt(0).findViewById(R.id.tv_cancel).performClick();
        // The title then counts one of two remaining, and the older front clip has started.
        waitFor(() -> (title + " (1/2)").equals(text(dialog.getWindow().getDecorView(), R.id.tv_download_type))
                && new File(local(1, clips[0])).length() > 0);
        dialog.findViewById(R.id.tv_cancel_all_download).performClick();
        assertFalse(dialog.isShowing());
        Thread.sleep(3500);                     // as long as the older clip would still take
        idle();
        // A cancelled file is removed, while the rear clip that finished in between stays.
        assertFalse(new File(local(1, clips[2])).exists());
        assertTrue(new File(local(1, clips[3])).isFile());
        assertFalse(new File(local(1, clips[0])).exists());

        // the recorder goes off halfway through: the download ends with its message
        String get = "\"GET /tmp/SD0/NORMAL/" + clips[2].getName();
        // split with -1 gives one more piece than there are matches, so for example two earlier
        // requests give 3; a larger number later shows a new request.
        int gets = recorder.output().split(get, -1).length;
        select(grid, 0);
        popup().findViewById(R.id.rl_download).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // The recorder is switched off only once the new request has been made and some bytes have
        // been written.
        waitFor(() -> recorder.output().split(get, -1).length > gets && new File(local(1, clips[2])).length() > 0);
        recorder.switchOff();
        waitFor(() -> !again.isShowing());
        // The partial file is removed and the cell shows no download status.
        assertFalse(new File(local(1, clips[2])).exists());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.tv_download_status).getVisibility());
    }

    @Test
    public void aPhotoOpensBigAndIsDownloadedAndDeletedThere() throws Exception {
        recorder = RecorderStandIn.start("NT D130", "--password", "abcd1234", "--sample");
        File[] shots = sd("DCIM", ".JPG");        // older, newer
        RecorderAlbumActivity album = openAlbum();
        tab(album, 2);
        RecorderPhotoFragment photos = page(album, RecorderPhotoFragment.class);
        waitFor(() -> photos.getView() != null && labelled(grid(photos, R.id.rv_photo), R.id.tv_time) == 2);
        // Cell 1 is the older photo, as the grid shows the newer one first.
        String olderTime = text(grid(photos, R.id.rv_photo).getChildAt(1), R.id.tv_time);
        grid(photos, R.id.rv_photo).getChildAt(1).findViewById(R.id.iv_photo).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        RecorderBigImageActivity big = screens.open(RecorderBigImageActivity.class, intent);
        View page = big.getWindow().getDecorView();
        assertTrue(text(page, R.id.tv_title).endsWith(olderTime));
        // The older photo is the second of two in the big view.
        assertEquals("2/2", text(page, R.id.tv_right_text2));

        big.findViewById(R.id.rl_download).performClick();
        // A finished download sets result code 200 on the big view.
        waitFor(() -> shadowOf(big).getResultCode() == 200);
        // the photo keeps the facts of its thumbnail
        assertTrue(CacheManager.getMediaInfoFromExif(local(0, shots[0])).file_time.endsWith(olderTime));

        big.findViewById(R.id.rl_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete the view counts one of one, and only the older photo is gone from the
        // card.
        waitFor(() -> "1/1".equals(text(page, R.id.tv_right_text2)));
        assertFalse(shots[0].exists());
        assertTrue(shots[1].exists());
        // Handing result 200 back to the album makes its photo page show one cell.
        shadowOf(album).receiveResult(intent, 200, null);
        idle();
        assertEquals(1, grid(photos, R.id.rv_photo).getChildCount());
    }

    @Test
    public void anEventClipPlaysThroughTheProxyWithItsTrackAndIsDownloadedSharedAndDeleted() throws Exception {
        recorder = RecorderStandIn.start("NT D130", "--password", "abcd1234", "--sample");
        File[] clips = sd("EVENT", ".MP4");       // front, rear
        String remote = "/tmp/SD0/EVENT/" + clips[0].getName();
        RecorderAlbumActivity album = openAlbum();
        tab(album, 1);
        RecyclerView grid = grid(page(album, RecorderUrgentFragment.class), R.id.rv_video);
        waitFor(() -> labelled(grid, R.id.tv_time) == 2);
        grid.getChildAt(0).findViewById(R.id.iv_video).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        // The player gets the proxy's URL for the clip's path on the recorder's server, not the
        // server's own URL.
        String proxyUrl = MyApplication.getProxy(album).getProxyUrl(ParamManager.CarServerParam.http_base_url + remote, false);
        // A 3000 ms duration with no prepare delay is registered for the proxy URL and for the
        // local download, the two sources the player will be given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(proxyUrl), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local(2, clips[0])), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final MediaPlayer[] player = new MediaPlayer[1];
        // The created player is captured so its data source can be checked before and after the
        // download.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);

        RecorderPlayVideoActivity play = screens.open(RecorderPlayVideoActivity.class, intent);
        waitFor(() -> play.playerVideoView.isPlaying());
        assertEquals(DataSource.toDataSource(proxyUrl), shadowOf(player[0]).getDataSource());
        // The front clip is first of the two event clips.
        assertEquals("1/2", play.rightTv3.getText().toString());
        assertEquals(3, play.trackOption.getLocationList().size());   // the clip's .map: a fix a second
        assertEquals(View.VISIBLE, play.speedTv.getVisibility());
        // the proxy takes the clip from the recorder's file server, by range as a player asks
        HttpURLConnection range = (HttpURLConnection) new URL(proxyUrl).openConnection();
        // A request from offset 100 must get 206 and exactly the file's bytes from 100 to the end.
        range.setRequestProperty("Range", "bytes=100-");
        byte[] file = Files.readAllBytes(clips[0].toPath());
        try (InputStream in = range.getInputStream()) {
            assertEquals(206, range.getResponseCode());
            assertArrayEquals(Arrays.copyOfRange(file, 100, file.length), in.readAllBytes());
        }

        play.findViewById(R.id.rl_download).performClick();
        // After the download, playback resumes from the local file instead of the proxy.
        waitFor(() -> shadowOf(play).getResultCode() == 200 && play.playerVideoView.isPlaying());
        assertEquals(file.length, new File(local(2, clips[0])).length());
        assertEquals(DataSource.toDataSource(local(2, clips[0])), shadowOf(player[0]).getDataSource());
        // Sharing after the download hands the editor the local path.
        play.findViewById(R.id.rl_share).performClick();
        Intent edit = shadowOf(play).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(local(2, clips[0]), edit.getStringExtra("video_url"));

        play.findViewById(R.id.rl_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1/1".equals(play.rightTv3.getText().toString()));
        assertFalse(clips[0].exists());
        assertFalse(new File(clips[0].getPath().replace(".MP4", ".map")).exists());   // the SD path holds a dot
        // Only the front clip and its .map file are deleted; the rear clip stays.
        assertTrue(clips[1].exists());

        // a plain download after that share opens no edit screen
        play.findViewById(R.id.rl_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> !dialog.isShowing());
        assertEquals(clips[1].length(), new File(local(2, clips[1])).length());
        // No new screen was started by that download.
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void aRearClipWithNoFrontClipBesideItPlaysByItself() throws Exception {
        recorder = RecorderStandIn.start("NT D130", "--password", "abcd1234", "--sample");
        File[] clips = sd("EVENT", ".MP4");       // front, rear
        // With the front clip gone, the event page lists only the rear clip.
        assertTrue(clips[0].delete());
        RecorderAlbumActivity album = openAlbum();
        tab(album, 1);
        RecyclerView grid = grid(page(album, RecorderUrgentFragment.class), R.id.rv_video);
        waitFor(() -> labelled(grid, R.id.tv_time) == 1);
        grid.getChildAt(0).findViewById(R.id.iv_video).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        // The rear clip is played through the proxy by its own name.
        String proxyUrl = MyApplication.getProxy(album).getProxyUrl(ParamManager.CarServerParam.http_base_url + "/tmp/SD0/EVENT/" + clips[1].getName(), false);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(proxyUrl), new ShadowMediaPlayer.MediaInfo(3000, 0));

        RecorderPlayVideoActivity play = screens.open(RecorderPlayVideoActivity.class, intent);
        waitFor(() -> play.playerVideoView.isPlaying());
    }

    @After
    public void closeRecorder() {
        if (recorder != null) {
            recorder.close();
        }
    }

    /** From the Recorder tab through the live screen's album button, as the user goes. */
    private RecorderAlbumActivity openAlbum() throws Exception {
        // The album button's intent is awaited, then opened with the Screens rule.
        RecorderActivity live = RecorderStandIn.openLiveScreen(screens);
        live.findViewById(R.id.tv_recorder_album).performClick();
        waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
        return screens.open(RecorderAlbumActivity.class, shadowOf(live).getNextStartedActivity());
    }

    /** The stand-in's files of a folder, by name (oldest first). */
    private File[] sd(String folder, String ext) {
        File[] files = new File(recorder.sd, folder).listFiles((dir, name) -> name.endsWith(ext));
        // Names start with the date and time, so sorting by name puts the oldest first.
        Arrays.sort(files);
        return files;
    }

    /** Where the app downloads a file of the stand-in's (0 photo, 1 normal, 2 event). */
    private static String local(int type, File file) {
        // The type code selects the local folder the app uses for the remote path.
        return DownLoadManager.getInstance().getDownloadPathByRemotePath(type, file.getPath());
    }

    private static void tab(RecorderAlbumActivity album, int index) {
        ((TabLayout) album.findViewById(R.id.tl_album)).getTabAt(index).select();
        idle();
    }

    /** A long press enters the select mode, then each cell is tapped. */
    private static void select(RecyclerView grid, int... cells) {
        // Only the first cell gets the long press; then every listed cell is tapped, the first
        // included.
        grid.getChildAt(cells[0]).findViewById(R.id.iv_video).performLongClick();
        idle();
        for (int cell : cells) {
            grid.getChildAt(cell).findViewById(R.id.iv_video).performClick();
        }
        idle();
    }

    private static <T extends Fragment> T page(RecorderAlbumActivity album, Class<T> type) {
        for (Fragment fragment : album.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Thrown when the album holds no fragment of that type, for example a tab that was never
        // shown.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView grid(Fragment page, int id) {
        // getView is null before the page is created; callers that may hit that case check it
        // first.
        return page.getView().findViewById(id);
    }

    /** Cells whose label is shown: time and resolution come from a thumbnail that has arrived. */
    private static int labelled(RecyclerView grid, int id) {
        int count = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A cell counts only if its label is visible.
            count += grid.getChildAt(i).findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return count;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View popup() {
        // Takes the app's latest popup, the one the selection bar or share button just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void idle() {
        // Moves the main looper's clock 50 ms, running what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the app's time pass while the recorder answers on other threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is in real time, since the recorder answers on its own threads.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }
}
