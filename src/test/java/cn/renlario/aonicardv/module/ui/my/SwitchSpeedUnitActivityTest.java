/*
 * Checks that choosing a speed unit writes "speed_uint" as 1 or 0, and that the second row closes
 * the chooser. It also checks that the settings row's right-hand text switches from km/h to mph
 * once the settings screen is paused and resumed.
 */
package cn.renlario.aonicardv.module.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.widget.CommonItemLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The speed unit is stored as 0 (km/h) or 1 (mph) and shown back on the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SwitchSpeedUnitActivityTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void theChosenUnitIsStoredAndShown() {
        // Built through a controller instead of the Screens rule, so the test can pause and resume
        // this settings screen itself.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        CommonItemLayout speed = settings.get().findViewById(R.id.cil_settings_speed);
        assertEquals(settings.get().getString(R.string.km_hour), speed.getRightText());

        SwitchSpeedUnitActivity screen = screens.open(SwitchSpeedUnitActivity.class, null);
        screen.findViewById(R.id.layout2).performClick();
        // The fallback is -1, so a 1 here is a value the screen wrote.
        assertEquals(1, SpUtils.getInt("speed_uint", -1));
        assertTrue(screen.isFinishing());
        // The new text is only expected after this pause and resume, so the settings screen
        // refreshes the row when it comes back and not while it sits behind the chooser.
        settings.pause().resume();
        assertEquals(settings.get().getString(R.string.mile_hour), speed.getRightText());

        screen = screens.open(SwitchSpeedUnitActivity.class, null);
        // The first row sets the stored unit back to 0.
        screen.findViewById(R.id.layout).performClick();
        assertEquals(0, SpUtils.getInt("speed_uint", -1));
    }
}
