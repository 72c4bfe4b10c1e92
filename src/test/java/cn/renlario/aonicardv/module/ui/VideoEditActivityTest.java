/*
 * Cuts a range out of a 20 s video in the editor. The test waits for the thumbnail strip, then
 * drags the range bar's left thumb with raw touch events. It presses next and checks the clip
 * handed to the music screen: its length must equal the selected range.
 */
package cn.renlario.aonicardv.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.TestMedia;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.widget.RangeSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The video editor: the range the user drags out is cut from the video by ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void cutsTheChosenRangeAndHandsItToTheMusicScreen() throws Exception {
        // A 20 s video in the downloads folder; the timestamp-style name matches the other album
        // files.
        File video = TestMedia.video(DownLoadManager.NORMAL_VIDEO_PATH + "/20240101 120000.mp4", 20, false);
        TestMedia.knownToThePhone(video);
        VideoEditActivity activity = screens.open(VideoEditActivity.class, new Intent().putExtra("video_url", video.getPath()));
        // The editor keeps the screen on while it is open.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The strip holds five frames per 15 s of video.
        RecyclerView strip = activity.findViewById(R.id.id_rv);
        // At five frames per 15 s, 20 s works out to 6.67 frames, and the test waits for 6 items.
        TestMedia.waitFor(10, () -> strip.getAdapter().getItemCount() == 6);

        // The bar covers the first 15 s; the left thumb is dragged to 40 % of it.
        RangeSeekBar seekBar = (RangeSeekBar) ((LinearLayout) activity.findViewById(R.id.id_seekBarLayout)).getChildAt(0);
        // Touches go along the bar's vertical middle, and the drag ends at 40 % of its width.
        float y = seekBar.getHeight() / 2f, to = seekBar.getWidth() * 0.4f;
        long t = SystemClock.uptimeMillis();
        // Pressing at x = 2, the bar's very left, grabs the left thumb.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        // Selected values divide by 1000 to whole seconds; the drag lands the left thumb at 5 s,
        // and the right thumb stays at the end of the 15 s window.
        long start = seekBar.getSelectedMinValue() / 1000, end = seekBar.getSelectedMaxValue() / 1000;
        assertEquals(5, start);
        assertEquals(15, end);
        assertEquals("00:05", ((TextView) activity.findViewById(R.id.txtCutStartTime)).getText().toString());

        activity.findViewById(R.id.tv_next).performClick();
        // The cut runs in the background, so the test polls for up to 60 until the next screen is
        // started.
        TestMedia.waitFor(60, () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddMusicToVideoActivity.class.getName(), next.getComponent().getClassName());
        File cut = new File(next.getStringExtra("file_path"));
        // The cut clip lasts end - start, here 15 - 5 = 10 s, within 0.3 s.
        assertEquals(end - start, TestMedia.duration(cut), 0.3);
        assertTrue(activity.isFinishing());
    }
}
