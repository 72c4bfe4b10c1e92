/*
 * Drives HiCamTestActivity through a full lifecycle with its surface faked. The test creates the
 * surface by hand and checks that the player is playing. It then checks that the next button
 * starts the map test screen. Finally it destroys the surface, expects the player field to be
 * cleared, and tears the screen down.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.MapTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The HiSilicon player's test screen, reached only by intent. */
@RunWith(RobolectricTestRunner.class)
public class HiCamTestActivityTest {

    @Test
    public void itPlaysTheLiveStreamWhileItsSurfaceLastsAndOpensTheMapTestScreen() {
        // setup() takes the activity through create, start and resume, so its views and surface
        // callbacks are in place before the loop below.
        ActivityController<HiCamTestActivity> controller = Robolectric.buildActivity(HiCamTestActivity.class).setup();
        HiCamTestActivity screen = controller.get();
        SurfaceView playView = screen.findViewById(R.id.playView);
        SurfaceHolder holder = playView.getHolder();
        // The system gives the screen its surface, and later takes it away.
        for (SurfaceHolder.Callback callback : shadowOf(playView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The player field is read directly; it must exist and be playing once the surface exists.
        assertTrue(screen.player.isPlaying());

        screen.findViewById(R.id.bt_next).performClick();
        // This is checked while the surface still exists, so starting the next screen does not
        // depend on the player being gone.
        assertEquals(MapTestActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        for (SurfaceHolder.Callback callback : shadowOf(playView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        // Destroying the surface alone clears the player field; the lifecycle teardown comes only
        // after this check.
        assertNull(screen.player);
        // The lifecycle is ended only after the surface is gone, so the player's release is
        // checked on its own.
        controller.pause().stop().destroy();
    }
}
