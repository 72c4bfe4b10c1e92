/*
 * Supplies a three-page pager of recorder album tabs: videos, urgent recordings and photos, in
 * that order. The fragments and their titles are both created once in the constructor, so index i
 * of each array describes the same page. The page count comes from the fragment array.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.recorder.RecorderPhotoFragment;
import cn.renlario.aonicardv.module.ui.recorder.RecorderUrgentFragment;
import cn.renlario.aonicardv.module.ui.recorder.RecorderVideoFragment;

public class RecorderAlbumAdapter extends FragmentPagerAdapter {
    /**
     * Both arrays have exactly three slots, and getItem and getPageTitle index them directly, so
     * any position outside 0 to 2 throws.
     */
    private Fragment[] fragments = new Fragment[3];
    private String[] titles = new String[3];
    private Context context;

    public RecorderAlbumAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
        fragments[0] = new RecorderVideoFragment();
        fragments[1] = new RecorderUrgentFragment();
        fragments[2] = new RecorderPhotoFragment();

        titles[0] = context.getString(R.string.video);
        titles[1] = context.getString(R.string.urgent);
        titles[2] = context.getString(R.string.photo);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
