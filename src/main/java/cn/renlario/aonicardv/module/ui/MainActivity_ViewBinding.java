/*
 * Connects MainActivity's navigationBarBnb field to the bnb_navigation_bar view found under a
 * source view, which defaults to the window's decor view. unbind clears that field and the stored
 * target, and throws IllegalStateException if called a second time.
 */
package cn.renlario.aonicardv.module.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.widget.BottomNavigationBar;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.navigationBarBnb = Utils.findRequiredViewAsType(source, R.id.bnb_navigation_bar, "field 'navigationBarBnb'", BottomNavigationBar.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationBarBnb = null;
    }
}
