/*
 * Starts from Simplified Chinese and checks that the settings title reads in it. It then picks two
 * languages in turn on the language list. For each pick it checks the stored "app_lanuage" code,
 * the MainActivity restart intent that clears the task, the application's own string resources,
 * and the title of a freshly opened settings screen.
 */
package cn.renlario.aonicardv.module.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.util.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing a language stores it, restarts the app's screens and their texts follow it. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAppLanuageActivityTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void theChosenLanguageChangesTheAppsTexts() {
        // Sets a known starting language so the first title check does not depend on an earlier
        // test.
        SpUtils.putString("app_lanuage", "zh");
        assertEquals("设置", title(screens.open(SettingActivity.class, null)));

        String[] codes = {"zh-hant", "en"};
        String[] titles = {"設定", "Settings"};
        for (int i = 0; i < codes.length; i++) {
            SwitchAppLanuageActivity screen = screens.open(SwitchAppLanuageActivity.class, null);
            // List position i + 1 is expected to store codes[i], so position 1 gives "zh-hant" and
            // position 2 gives "en".
            shadowOf((ListView) screen.findViewById(R.id.lv_switch_language)).performItemClick(i + 1);

            assertEquals(codes[i], SpUtils.getString("app_lanuage", null));
            Intent restart = shadowOf(screen).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            // Both flags and nothing else, so the restart replaces the whole task instead of
            // stacking on it.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
            // The application context must switch too, not only the activity that made the choice.
            assertEquals(titles[i], MyApplication.getInstance().getString(R.string.my_setting));
            assertEquals(titles[i], title(screens.open(SettingActivity.class, null)));
        }
    }

    private static String title(SettingActivity settings) {
        return ((TextView) settings.findViewById(R.id.tv_title)).getText().toString();
    }
}
