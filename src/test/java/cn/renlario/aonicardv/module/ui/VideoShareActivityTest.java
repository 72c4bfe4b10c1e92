/*
 * Tests the share screen against a local Python share server. The server is started before each
 * test and stopped after it, and its port goes to the app through the cardv.shareUrl property. The
 * test uploads a 3 s video and follows the progress dialog to 100 %. It fetches the returned
 * address to compare bytes, then follows the share popup's only platform to the system chooser.
 */
package cn.renlario.aonicardv.module.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import cn.renlario.aonicardv.PhoneMediaStore;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.TestMedia;
import cn.renlario.aonicardv.manager.ShareHelper;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.widget.SharePopupwindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;

/** The share screen uploads the video to the share server (the stand-in in stubs/) and shares it. */
@RunWith(RobolectricTestRunner.class)
public class VideoShareActivityTest {
    @Rule
    public final Screens screens = new Screens();
    private Process server;

    @Before
    public void startShareServer() throws Exception {
        // Port 0 takes any free port; stderr is inherited, so server messages appear in the test
        // output.
        server = new ProcessBuilder("python3", "stubs/share_server.py", "--port", "0", "--dir", "target/share-server")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // The first stdout line is listening on followed by the port; dropping that prefix leaves
        // the port for the base URL, which ends in a slash.
        System.setProperty("cardv.shareUrl", "http://127.0.0.1:" + line.replace("listening on ", "") + "/");
    }

    @After
    public void stopShareServer() {
        System.clearProperty("cardv.shareUrl");
        server.destroy();
    }

    @Test
    public void uploadsTheVideoAndSharesItThroughTheSystemChooser() throws Exception {
        PhoneMediaStore.install();
        File video = TestMedia.video(DownLoadManager.NORMAL_VIDEO_PATH + "/20240101 120000.mp4", 3, false);
        TestMedia.scan(video.getPath()); // as the music screen has the video it saved scanned
        VideoShareActivity activity = screens.open(VideoShareActivity.class, new Intent().putExtra("file_path", video.getPath()));
        // Clears any popup left in the helper by an earlier screen, so the wait below only
        // succeeds once this upload has made a new one.
        ShareHelper.getInstance(activity).mSharePopWindow = null;
        activity.findViewById(R.id.tv_right_text).performClick();
        TestMedia.waitFor(30, () -> ShareHelper.getInstance(activity).mSharePopWindow != null);
        TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog);
        // The progress dialog's text ends in 100% once the upload has finished.
        assertTrue(progress.getText().toString().endsWith(" 100%"));

        // The server answered with the video's address; the video is there.
        String url = ReflectionHelpers.getField(activity, "mShareVideoUrl");
        // Downloads the address held in the private mShareVideoUrl field and compares it byte for
        // byte with the local video.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(video.toPath()), in.readAllBytes());
        }

        SharePopupwindow popup = ShareHelper.getInstance(activity).mSharePopWindow;
        assertTrue(popup.isShowing());
        GridView platforms = popup.getContentView().findViewById(R.id.gv_share);
        assertEquals(1, platforms.getCount()); // no WeChat, Weibo or Facebook on this phone: System only
        // Clicks the single System entry, which starts a chooser.
        platforms.performItemClick(null, 0, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the actual ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The video is shared through a content URI rather than a file path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
