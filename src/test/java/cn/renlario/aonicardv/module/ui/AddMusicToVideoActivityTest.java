/*
 * Drives the music screen under Robolectric and checks the saved result. Each test opens the
 * screen on a freshly made 6 s cut clip whose sound is silent. It then picks a track or flips the
 * sound switch, presses a save button, and waits for the screen to finish. Finally it inspects the
 * one file written into the downloads folder. `open` empties that folder before each run, so
 * `scanned` can demand exactly one file. TestMedia's length and loudness readings then show
 * whether the track went in.
 */
package cn.renlario.aonicardv.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.TestMedia;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.param.ParamManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The music screen: the chosen track goes into the cut video with ffmpeg. The cut videos here have
 * silent sound, so sound in the result is the music.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMusicToVideoActivityTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void mixesTheChosenTrackIntoTheVideoAndOpensTheShareScreen() throws Exception {
        AddMusicToVideoActivity activity = open();
        activity.findViewById(R.id.tv_music1).performClick();
        activity.findViewById(R.id.tv_share_video).performClick();
        // The share button both writes the mixed video and starts the next screen, so the started
        // intent is read only after the save has finished.
        File saved = scanned(activity);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved.getPath(), next.getStringExtra("file_path"));
        assertTrue(saved.getPath().startsWith(DownLoadManager.NORMAL_VIDEO_PATH + "/"));
        // The output keeps the clip's 6 s length, give or take 0.3 s.
        assertEquals(6, TestMedia.duration(saved), 0.3);
        // The source clip is silent, so a peak above -40 dB can only come from the mixed-in track.
        assertTrue(TestMedia.maxVolume(saved) > -40);
    }

    @Test
    public void withTheOriginalSoundOffTheTrackReplacesItAndWithoutATrackTheVideoIsMute() throws Exception {
        AddMusicToVideoActivity activity = open();
        // Turning the original sound off makes the chosen track the whole soundtrack instead of a
        // mix.
        activity.findViewById(R.id.tv_sound_switch).performClick();
        activity.findViewById(R.id.tv_music2).performClick();
        activity.findViewById(R.id.tv_right_text).performClick();
        File replaced = scanned(activity);
        assertEquals(6, TestMedia.duration(replaced), 0.3);   // the track outlasts the clip, which keeps its length
        assertTrue(TestMedia.maxVolume(replaced) > -40);
        // The right-hand title button saves and closes the screen without starting the share
        // screen, unlike the share button in the first test.
        assertTrue(activity.isFinishing());

        activity = open();
        activity.findViewById(R.id.tv_sound_switch).performClick();
        activity.findViewById(R.id.tv_right_text).performClick();
        // With the original sound off and no track chosen, maxVolume yields null, which the test
        // reads as a mute video.
        assertNull(TestMedia.maxVolume(scanned(activity)));
    }

    @Test
    public void aPickedTrackWithoutAnExtensionIsNamedWholeAndMixedIn() throws Exception {
        AddMusicToVideoActivity activity = open();
        // The name has a space and no extension, so the shown name must be the whole file name,
        // with nothing cut after a dot.
        File track = new File(activity.getCacheDir(), "road trip");
        try (InputStream in = activity.getResources().openRawResource(R.raw.relax)) {
            Files.copy(in, track.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        activity.findViewById(R.id.tv_custom_music).performClick();
        // Answers the picker intent that the custom-music button started, as though the user chose
        // this file.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(track)));
        assertEquals("road trip", ((TextView) activity.findViewById(R.id.tv_music_name)).getText().toString());
        activity.findViewById(R.id.tv_right_text).performClick();
        assertTrue(TestMedia.maxVolume(scanned(activity)) > -40);
    }

    private AddMusicToVideoActivity open() throws Exception {
        File cut = TestMedia.video(ParamManager.TRANS_CODE_VIDEO_TMP_DIR + "cut.mp4", 6, true);
        // Clears outputs from earlier runs so that only this run's video can be counted.
        TestMedia.delete(new File(DownLoadManager.NORMAL_VIDEO_PATH));
        new File(DownLoadManager.NORMAL_VIDEO_PATH).mkdirs(); // made by the downloads before
        return screens.open(AddMusicToVideoActivity.class, new Intent().putExtra("file_path", cut.getPath()));
    }

    /** Waits for the saved video, scanned by the phone, to close the screen; returns the video. */
    private static File scanned(AddMusicToVideoActivity activity) throws Exception {
        TestMedia.waitFor(60, activity::isFinishing);
        File[] saved = new File(DownLoadManager.NORMAL_VIDEO_PATH).listFiles();
        // Exactly one file is expected, since `open` emptied the folder and each flow writes a
        // single video.
        assertEquals(1, saved.length);
        return saved[0];
    }
}
