/*
 * Runs the SDK entry point under Robolectric with a bare Application as the host, checks that it
 * starts MainActivity, and checks that MainActivity then shows its recorder screen.
 */
package cn.renlario.aonicardv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.recorder.RecorderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK facade as a host app, whose Application is its own, uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AoniExternalInterfaceTest {

    @Test
    public void aHostAppStartsTheMainScreen() throws Exception {
        Application host = RuntimeEnvironment.getApplication();
        // Done before init, so startup runs as on a phone whose user allowed everything.
        Phone.grantManifestPermissions(host);
        AoniExternalInterface.init(host);
        Activity hostActivity = Robolectric.buildActivity(Activity.class).setup().get();

        AoniExternalInterface.startMainActivity(hostActivity);

        // Robolectric records started activities instead of launching them, so the test reads the
        // intent and builds MainActivity from it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Up to 500 ms of app time let the fragment shown after startup be added; the returned
        // intent is not needed.
        Phone.runUntilNextActivity(host, 500);
        assertTrue(main.getLastFragment() instanceof RecorderFragment);
    }
}
