/*
 * Checks the About screen in one pass. It opens the screen through the shared Screens rule and
 * reads the version label. It then clicks the website row and the privacy row in turn, and checks
 * which activity each click starts. The main looper runs between the two clicks.
 */
package cn.renlario.aonicardv.module.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About shows the app's version and opens the website and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void showsTheVersionAndOpensWebsiteAndPrivacy() {
        AboutActivity about = screens.open(AboutActivity.class, null);
        // The expected label is the app name from resources, a space, and the fixed version text,
        // so a version bump means changing this literal.
        assertEquals(about.getString(R.string.app_name) + " V1.3.9",
                ((TextView) about.findViewById(R.id.tv_only_version)).getText().toString());

        about.findViewById(R.id.rl_enter_web_site).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the privacy check
        // below only sees the intent from its own click.
        assertEquals(WebSiteActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the main loop has run
        about.findViewById(R.id.rl_enter_privacy).performClick();
        assertEquals(PrivacyDetailActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
