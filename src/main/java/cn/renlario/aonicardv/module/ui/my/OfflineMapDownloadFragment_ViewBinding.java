/*
 * Links the fragment's two @BindView fields to views under the given root, failing at construction
 * if either view is missing or has the wrong type. unbind clears both fields and the target. A
 * second unbind call throws IllegalStateException, so each binding instance can be released only
 * once.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.R;

public class OfflineMapDownloadFragment_ViewBinding implements Unbinder {
    private OfflineMapDownloadFragment target;

    public OfflineMapDownloadFragment_ViewBinding(OfflineMapDownloadFragment offlineMapDownloadFragment, View view) {
        this.target = offlineMapDownloadFragment;
        offlineMapDownloadFragment.allCityEl = Utils.findRequiredViewAsType(view,
                R.id.el_all_city, "field 'allCityEl'", ExpandableListView.class);
        offlineMapDownloadFragment.searchEdit = Utils.findRequiredViewAsType(view,
                R.id.edit_search, "field 'searchEdit'", EditText.class);
    }

    @Override
    public void unbind() {
        OfflineMapDownloadFragment offlineMapDownloadFragment = target;
        if (offlineMapDownloadFragment == null) { 
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes a repeated unbind throw instead of silently doing
            // nothing again.
            target = null;
            offlineMapDownloadFragment.allCityEl = null;
            offlineMapDownloadFragment.searchEdit = null;
        }
    }
}
