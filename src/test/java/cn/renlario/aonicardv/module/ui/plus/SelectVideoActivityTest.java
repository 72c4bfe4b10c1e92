/*
 * Seeds the download folder with two downloads of one generated clip, opens SelectVideoActivity,
 * and taps the cell that holds the second download. It then checks that the editor is started with
 * that file. The grid fills after the screen opens, so the test polls until both cells exist. It
 * reads the list's order from the activity before choosing a cell.
 */
package cn.renlario.aonicardv.module.ui.plus;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.PhoneMediaStore;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.TestMedia;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.net.download.DownLoadManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Share a video: pick a downloaded video, normal or urgent, and it opens in the video editor. */
@RunWith(RobolectricTestRunner.class)
public class SelectVideoActivityTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void listsTheDownloadedVideosAndOpensThePickedOneInTheEditor() throws Exception {
        // Empties the download root so that only the two files made below are listed; any file
        // left by an earlier test would break the count of 2.
        TestMedia.delete(new File(DownLoadManager.DOWNLOAD_PATH_ROOT));
        PhoneMediaStore.install();
        // A single temporary clip backs both downloads, so the two entries differ only in the
        // names and times passed below.
        File video = TestMedia.video(File.createTempFile("video", ".mp4").getPath(), 1, false);
        TestMedia.download(1, "2024_0101_100000_001.MP4", "2024-01-01 10:00:00", video);
        // Only this path is kept: it is the file the tap must hand to the editor, and it is
        // compared in canonical form.
        String urgent = TestMedia.download(2, "2024_0101_110000_002.MP4", "2024-01-01 11:00:00", video);

        SelectVideoActivity activity = screens.open(SelectVideoActivity.class, null);
        RecyclerView grid = activity.findViewById(R.id.rv_video);
        // The list is filled after open returns, so this polls until both cells are laid out.
        TestMedia.waitFor(10, () -> grid.getChildCount() == 2);
        // both were added in the same second: the event clip is where the list has it
        int picked = new File(activity.videoBeanList.get(0).getPath()).getCanonicalPath().equals(urgent) ? 0 : 1;
        // The click goes to the thumbnail view inside the cell, not to the cell itself.
        grid.getChildAt(picked).findViewById(R.id.iv_video).performClick();

        // getNextStartedActivity removes the intent it returns, so it can be read only once.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        // Both sides are made canonical, so a relative or differently spelled path to the same
        // file still matches.
        assertEquals(urgent, new File(edit.getStringExtra("video_url")).getCanonicalPath());
    }
}
