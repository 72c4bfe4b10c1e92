/*
 * Drives the map-type screen with a MainActivity already open, because the choice goes through it.
 * Choosing the first row stores 1 in both MyApplication.typeMap and the "type_map" preference, and
 * hides the offline-map row. Re-running MyApplication.init reads the stored value back. Choosing
 * Gaode stores 0, shows the offline-map row, and fills OfflineMapDownloadManager with the SDK's
 * city lists. The steps share static state, so their order matters.
 */
package cn.renlario.aonicardv.module.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.TestMedia;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.module.map.download.OfflineMapDownloadManager;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.util.SpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The map choice goes through MainActivity, which stores it, keeps it for the next start and
 * loads the offline-map provider of the AMap SDK when Gaode is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTypeSettingActivityTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void theChosenMapIsStoredRestoredAndDrivesTheOfflineMapProvider() throws Exception {
        // Opened first and kept in a local, so that the Gaode choice later has a main screen whose
        // gaodeMapImpl the manager's hot-city list can be compared with.
        final MainActivity main = screens.open(MainActivity.class, null);
        final MapTypeSettingActivity screen = screens.open(MapTypeSettingActivity.class, null);
        final View googleTick = screen.findViewById(R.id.tv_select_baidu);
        final View gaodeTick = screen.findViewById(R.id.tv_select_gaode);

        screen.findViewById(R.id.rl_baidu).performClick();
        // The tick turns visible only after the choice is handled, so the test polls instead of
        // asserting right after the click.
        TestMedia.waitFor(10, () -> googleTick.getVisibility() == View.VISIBLE);
        assertEquals(1, MyApplication.typeMap);
        assertEquals(1, SpUtils.getInt("type_map", -1));
        // With type 1 the offline-map row is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_offline_map).getVisibility());

        // the next start of the app reads the stored choice back
        MyApplication.typeMap = 0;
        // typeMap was zeroed just above, so getting 1 back proves that init read the preference
        // and did not keep the field.
        MyApplication.init(RuntimeEnvironment.getApplication());
        assertEquals(1, MyApplication.typeMap);

        screen.findViewById(R.id.rl_gaode).performClick();
        // Much longer wait than the first choice, since picking Gaode loads the SDK's offline-map
        // data before the tick shows.
        TestMedia.waitFor(120, () -> gaodeTick.getVisibility() == View.VISIBLE);
        assertEquals(0, SpUtils.getInt("type_map", -1));
        assertEquals(View.GONE, googleTick.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_offline_map).getVisibility());
        // More than 30 entries shows the provider's full province and city list was loaded, not an
        // empty or partial one.
        assertTrue(OfflineMapDownloadManager.getInstance().getProvinceCityList().size() > 30);
        assertEquals(main.gaodeMapImpl.getHotCityList(), OfflineMapDownloadManager.getInstance().getHotCityList());
    }
}
