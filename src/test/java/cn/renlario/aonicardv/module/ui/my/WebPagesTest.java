/*
 * For each web page screen, reads the URL it handed to its WebView through Robolectric's shadow.
 * The help and privacy screens pick a local asset by the stored language code. The help screen
 * falls back to the English page for "zh-hant". The help and privacy tests also check that those
 * asset files exist. The website screen loads a remote page and hides its progress bar only at
 * 100.
 */
package cn.renlario.aonicardv.module.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.util.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;

/** Help, privacy and website pages: each screen loads its page, the app ships the local ones. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void helpLoadsThePageOfTheLanguageOrEnglish() throws IOException {
        SpUtils.putString("app_lanuage", "zh");
        HelpActivity help = screens.open(HelpActivity.class, null);
        // With "zh" the Chinese help page is chosen.
        assertEquals("file:///android_asset/help_zh.html", loaded(help, R.id.wv_help));
        assertShipped("help_zh.html");

        SpUtils.putString("app_lanuage", "zh-hant");
        help = screens.open(HelpActivity.class, null);
        // "zh-hant" has no help page of its own and gets the English one.
        assertEquals("file:///android_asset/help_en.html", loaded(help, R.id.wv_help));
        assertShipped("help_en.html");
    }

    @Test
    public void privacyDetailLoadsThePageOfTheLanguage() throws IOException {
        SpUtils.putString("app_lanuage", "en");
        PrivacyDetailActivity privacy = screens.open(PrivacyDetailActivity.class, null);
        assertEquals(privacy.getString(R.string.privacy_detail_title), ((TextView) privacy.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("file:///android_asset/privacy_en.html", loaded(privacy, R.id.wv_privacy));
        assertShipped("privacy_en.html");
        // Both privacy pages are checked to ship, even though only the English one is loaded here.
        assertShipped("privacy_zh.html");
    }

    @Test
    public void websiteLoadsTheVendorPageAndHidesItsProgressWhenDone() {
        WebSiteActivity website = screens.open(WebSiteActivity.class, null);
        WebView page = website.findViewById(R.id.wv_help);
        assertEquals("http://www.vendor-site.example/index.html", shadowOf(page).getLastLoadedUrl());

        // Calls the chrome client the screen installed directly, since no real page loads under
        // Robolectric.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, website.findViewById(R.id.pb_progress).getVisibility());
        // a followed link shows its progress again
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(View.VISIBLE, website.findViewById(R.id.pb_progress).getVisibility());
    }

    /**
     * Returns the last URL given to the WebView with that id.
     */
    private static String loaded(android.app.Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    /**
     * Opens the asset and checks only that its first byte is '<', as an HTML file starts. A
     * missing asset makes open throw and the test fail.
     */
    private static void assertShipped(String asset) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            assertEquals('<', in.read());
        }
    }
}
