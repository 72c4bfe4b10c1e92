/*
 * Supplies the two offline-map pages to a ViewPager from an array filled once in the constructor,
 * so each position returns the same fragment instance every time it is asked.
 */
package cn.renlario.aonicardv.module.adpter.my;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.renlario.aonicardv.module.ui.my.OfflineMapDownloadFragment;
import cn.renlario.aonicardv.module.ui.my.OfflineMapDownloadManagerFragment;

/**
 * Two fixed pages, in the order of the radio buttons above them: 0 the download manager, 1 the
 * city list.
 */
public class OfflineMapAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments = new Fragment[2];

    public OfflineMapAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
        fragments[0] = new OfflineMapDownloadManagerFragment();
        fragments[1] = new OfflineMapDownloadFragment();
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be 0 or 1; any other index throws ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
