package cn.renlario.aonicardv.module.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.TestMedia;
import cn.renlario.aonicardv.Screens;
import cn.renlario.aonicardv.module.map.download.OfflineMapDownloadManager;
import cn.renlario.aonicardv.module.map.download.OfflineMapProvinceInfo;
import cn.renlario.aonicardv.module.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/**
 * Offline maps on the AMap SDK's own city list. Where its download servers can't be reached, the
 * SDK reports the download as failed; the screens show the state it reports and delete the map.
 */
@RunWith(RobolectricTestRunner.class)
public class OffLineMapActivityTest {
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void listsSearchesDownloadsAndDeletesCityMaps() throws Exception {
        // created only: its offline-map data loads on its own thread, and the test listens before
        // the main looper runs again
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        final boolean[] loaded = {false};
        main.onMapDataRequest = mapType -> loaded[0] = true;
        TestMedia.waitFor(120, () -> loaded[0]);

        OffLineMapActivity activity = screens.open(OffLineMapActivity.class, null);
        ViewPager pager = activity.findViewById(R.id.vp_offline_map);
        activity.findViewById(R.id.rb_city_list).performClick();
        TestMedia.pause(100);
        assertEquals(1, pager.getCurrentItem());

        ExpandableListView allCities = activity.findViewById(R.id.el_all_city);
        assertEquals(34, allCities.getExpandableListAdapter().getGroupCount());
        ((EditText) activity.findViewById(R.id.edit_search)).setText("上海");
        assertEquals("上海市", ((OfflineMapProvinceInfo) allCities.getExpandableListAdapter().getGroup(0)).getProvince());
        ((EditText) activity.findViewById(R.id.edit_search)).setText("");

        RecyclerView hotCities = allCities.findViewById(R.id.rv_hot_city);
        View beijing = hotCities.getChildAt(0);
        assertEquals("北京市", ((TextView) beijing.findViewById(R.id.tv_map_name)).getText().toString());
        beijing.findViewById(R.id.tv_download_icon).performClick();
        TestMedia.waitFor(60, () -> OfflineMapDownloadManager.getInstance().getHotCityList().get(0).getState() != 0);

        // a city already in the download manager: its download icon switches to the manager page
        beijing.findViewById(R.id.tv_download_icon).performClick();
        TestMedia.pause(100);
        assertEquals(0, pager.getCurrentItem());
        RecyclerView downloadingList = activity.findViewById(R.id.rv_downloading);
        View row = downloadingList.getChildAt(0);
        assertEquals("北京市", ((TextView) row.findViewById(R.id.tv_map_name)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.tv_progress)).getText().toString().isEmpty());

        // pause or resume goes to the SDK; a long press offers delete, which the SDK carries out
        row.findViewById(R.id.tv_start_pause).performClick();
        TestMedia.pause(1000);
        long now = SystemClock.uptimeMillis();
        downloadingList.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the row's long press runs 600 ms after the press, by the looper's clock and by the wall clock
        Thread.sleep(650);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView menu = findList(windows.get(windows.size() - 1));
        assertEquals(activity.getString(R.string.delete), menu.getAdapter().getItem(0).toString());
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        TestMedia.waitFor(30, () -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertTrue(OfflineMapDownloadManager.getInstance().getDownloadingCityList().isEmpty());
        OfflineMapDownloadManager.getInstance().destroy(); // as MainActivity.onDestroy does
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
