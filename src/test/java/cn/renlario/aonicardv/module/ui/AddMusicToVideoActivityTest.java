package cn.renlario.aonicardv.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.TestMedia;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.param.ParamManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

/**
 * The music screen: the chosen track goes into the cut video with ffmpeg. The cut videos here have
 * silent sound, so sound in the result is the music.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMusicToVideoActivityTest {

    @Test
    public void mixesTheChosenTrackIntoTheVideoAndOpensTheShareScreen() throws Exception {
        AddMusicToVideoActivity activity = open();
        activity.findViewById(R.id.tv_music1).performClick();
        activity.findViewById(R.id.tv_share_video).performClick();
        File saved = scanned(activity);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved.getPath(), next.getStringExtra("file_path"));
        assertTrue(saved.getPath().startsWith(DownLoadManager.NORMAL_VIDEO_PATH + "/"));
        assertEquals(6, TestMedia.duration(saved), 0.3);
        assertTrue(TestMedia.maxVolume(saved) > -40);
    }

    @Test
    public void withTheOriginalSoundOffTheTrackReplacesItAndWithoutATrackTheVideoIsMute() throws Exception {
        AddMusicToVideoActivity activity = open();
        activity.findViewById(R.id.tv_sound_switch).performClick();
        activity.findViewById(R.id.tv_music2).performClick();
        activity.findViewById(R.id.tv_right_text).performClick();
        assertTrue(TestMedia.maxVolume(scanned(activity)) > -40);
        assertTrue(activity.isFinishing());

        activity = open();
        activity.findViewById(R.id.tv_sound_switch).performClick();
        activity.findViewById(R.id.tv_right_text).performClick();
        assertNull(TestMedia.maxVolume(scanned(activity)));
    }

    private static AddMusicToVideoActivity open() throws Exception {
        File cut = TestMedia.video(ParamManager.TRANS_CODE_VIDEO_TMP_DIR + "cut.mp4", 6, true);
        new File(DownLoadManager.NORMAL_VIDEO_PATH).mkdirs(); // made by the downloads before
        ShadowMediaScannerConnection.reset();
        return Robolectric.buildActivity(AddMusicToVideoActivity.class,
                new Intent().putExtra("file_path", cut.getPath())).setup().get();
    }

    /** Waits for the save to ask for a media scan, then answers it as the phone's media scanner does. */
    private static File scanned(AddMusicToVideoActivity activity) throws Exception {
        TestMedia.waitFor(60, () -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        String path = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        activity.onScanCompletedListener.onScanCompleted(path, null);
        TestMedia.waitFor(5, () -> activity.isFinishing());
        return new File(path);
    }
}
