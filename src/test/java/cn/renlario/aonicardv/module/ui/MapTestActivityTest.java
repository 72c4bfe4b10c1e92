/*
 * Checks how the full-screen test screen sizes its root layout in each orientation. The test
 * clicks the full-screen button and asserts a landscape request. It then feeds the screen a turned
 * configuration, as a phone turning would, and checks height and system UI flags. It goes back the
 * same way and checks that the upright layout is restored.
 */
package cn.renlario.aonicardv.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.util.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The full-screen test screen, reached only from the HiSilicon player's test screen. */
@RunWith(RobolectricTestRunner.class)
public class MapTestActivityTest {

    @Test
    public void itShowsItsSurfaceAt16To9UprightAndOnTheWholeScreenSideways() {
        ActivityController<MapTestActivity> controller = Robolectric.buildActivity(MapTestActivity.class).setup();
        MapTestActivity screen = controller.get();
        View root = screen.findViewById(R.id.fl_root);
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        // Upright, the root is 9/16 of the display width tall, using integer division; for
        // example, a 320 px wide display gives 320 * 9 / 16 = 180.
        assertEquals(width * 9 / 16, root.getLayoutParams().height);
        assertTrue(((ViewGroup) screen.findViewById(R.id.fl_container)).getChildAt(0) instanceof SurfaceView);

        screen.findViewById(R.id.tv_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // Requesting an orientation does not turn the configuration here, so the test delivers the
        // landscape configuration itself.
        controller.configurationChange(turned(screen, Configuration.ORIENTATION_LANDSCAPE));
        Point screenSize = DeviceUtils.getScreenResolution(screen);
        // Sideways, the root takes the full screen height that DeviceUtils reports.
        assertEquals(screenSize.y, root.getLayoutParams().height);
        // Full screen must hide the status bar through the decor view's SYSTEM_UI_FLAG_FULLSCREEN
        // bit.
        assertTrue((screen.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        // Runs queued main-thread work before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_exit_fullscreen).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again (a flag shared by all screens)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        controller.configurationChange(turned(screen, Configuration.ORIENTATION_PORTRAIT));
        assertEquals(width * 9 / 16, root.getLayoutParams().height);
        // Leaving full screen must clear every system UI flag, not just the full-screen bit.
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, screen.getWindow().getDecorView().getSystemUiVisibility());
        // Takes the screen through the rest of its lifecycle so it does not stay alive into later
        // tests.
        controller.pause().stop().destroy();
    }

    /** The phone turned (only orientation and screen size change, which the screen handles itself). */
    private static Configuration turned(MapTestActivity screen, int orientation) {
        Configuration config = new Configuration(screen.getResources().getConfiguration());
        config.orientation = orientation;
        // Width and height in dp are swapped, as a rotation would swap them.
        config.screenWidthDp = screen.getResources().getConfiguration().screenHeightDp;
        config.screenHeightDp = screen.getResources().getConfiguration().screenWidthDp;
        return config;
    }
}
