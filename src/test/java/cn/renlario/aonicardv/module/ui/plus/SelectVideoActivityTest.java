package cn.renlario.aonicardv.module.ui.plus;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.TestMedia;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.net.download.DownLoadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Share a video: pick a downloaded video, normal or urgent, and it opens in the video editor. */
@RunWith(RobolectricTestRunner.class)
public class SelectVideoActivityTest {

    @Test
    public void listsTheDownloadedVideosAndOpensThePickedOneInTheEditor() throws Exception {
        TestMedia.delete(new File(DownLoadManager.DOWNLOAD_PATH_ROOT));
        DownLoadManager downloads = DownLoadManager.getInstance();
        File normal = TestMedia.video(downloads.getDownloadPathByRemotePath(1, "/mnt/SD0/NORMAL/2024_0101_100000_001.MP4"), 1, false);
        File urgent = TestMedia.video(downloads.getDownloadPathByRemotePath(2, "/mnt/SD0/EVENT/2024_0101_110000_002.MP4"), 1, false);
        urgent.setLastModified(normal.lastModified() + 1000);

        SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_video);
        TestMedia.waitFor(10, () -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.iv_video).performClick();

        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(urgent.getCanonicalPath(), new File(edit.getStringExtra("video_url")).getCanonicalPath());
    }
}
