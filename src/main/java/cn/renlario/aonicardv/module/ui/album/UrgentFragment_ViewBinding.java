/*
 * Binds the rv_urgent and iv_loading views into the fragment's urgentRv and loadingIv fields on
 * construction; unbind sets both fields back to null.
 */
package cn.renlario.aonicardv.module.ui.album;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class UrgentFragment_ViewBinding implements Unbinder {
    private UrgentFragment target;

    public UrgentFragment_ViewBinding(UrgentFragment target, View source) {
        this.target = target;

        target.urgentRv = Utils.findRequiredViewAsType(source, R.id.rv_urgent, "field 'urgentRv'", RecyclerView.class);
        target.loadingIv = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        UrgentFragment target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.urgentRv = null;
        target.loadingIv = null;
    }
}
