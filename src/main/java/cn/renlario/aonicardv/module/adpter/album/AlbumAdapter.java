/*
 * Supplies a pager with three fixed pages (video, urgent and photo), each backed by one fragment
 * created up front and given a localized title at the same index.
 */
package cn.renlario.aonicardv.module.adpter.album;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.album.PhotoFragment;
import cn.renlario.aonicardv.module.ui.album.UrgentFragment;
import cn.renlario.aonicardv.module.ui.album.VideoFragment;

public class AlbumAdapter extends FragmentPagerAdapter {
    private String titles[];
    /**
     * Fragments and titles share indices 0 to 2, and getItem and getPageTitle read the arrays
     * directly, so a position outside that range throws.
     */
    private Fragment[] fragments = new Fragment[3];
    public AlbumAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
        fragments[0] = new VideoFragment();
        fragments[1] = new UrgentFragment();
        fragments[2] = new PhotoFragment();
        titles = new String[3];
        titles[0] = context.getString(R.string.video);
        titles[1] = context.getString(R.string.urgent);
        titles[2] = context.getString(R.string.photo);
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks for a fragment only when it holds none for the position, and it gets the
        // same instance each time.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
