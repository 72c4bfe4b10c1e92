/*
 * Reads a JSON list stored under one key through SpUtils, parses it with Gson and shows it in a
 * RecyclerView, or shows an empty-state view when nothing is saved. initVariable must run before
 * initData, because updateUI uses the views it looks up. A long press captures the item's Wi-Fi
 * SSID and opens a confirm dialog. On OK, deleteRecorder removes the matching entries from a fresh
 * read of storage, writes the JSON back and calls updateUI, which rebuilds both the list and the
 * adapter from storage.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.Constant;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.RecorderConnectListBean;
import cn.renlario.aonicardv.module.adpter.listener.OnConnectionListItemLongClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderConnectListAdapter;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.util.ViewUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Recorders connected before, as saved under "recorder_connect_list". A long press removes one
 * after a confirmation.
 */
public class RecorderConnectListActivity extends BaseActivity implements OnConnectionListItemLongClickListener {

    private TextView titleTv;
    private RecyclerView connectListRv;
    private View mLayoutNoDataView;
    private DialogUtils dialogUtils;
    /**
     * The list as shown; the adapter reorders it in place, so it is never saved back.
     */
    private List<RecorderConnectListBean> connectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist if the base class's
        // onCreate goes on to run initVariable's findViewById lookups.
        setContentView(R.layout.activity_recorder_connect_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        dialogUtils = new DialogUtils();
        titleTv = findViewById(R.id.tv_title);
        connectListRv = findViewById(R.id.rv_recorder_connect_list);
        mLayoutNoDataView = findViewById(R.id.layout_no_data_view);
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        titleTv.setText(getString(R.string.connect_list_title));
        connectListRv.setLayoutManager(new LinearLayoutManager(this));
        // Needs connectListRv and mLayoutNoDataView from initVariable; if called earlier, both
        // would still be null.
        updateUI();
    }

    private List<RecorderConnectListBean> getSavedList() {
        String temp = SpUtils.getString("recorder_connect_list", null);
        List<RecorderConnectListBean> list = null;
        // Absent or empty text yields an empty list rather than null, so callers can iterate and
        // call isEmpty without guards. Malformed JSON makes Gson throw, and that exception is not
        // caught here.
        if (!TextUtils.isEmpty(temp)) {
            list = new Gson().fromJson(temp, new TypeToken<List<RecorderConnectListBean>>() {
            }.getType());
        }
        // Gson returns null for the literal JSON text null, and this turns that case into an empty
        // list too.
        return list == null ? new ArrayList<RecorderConnectListBean>() : list;
    }

    private void updateUI() {
        // Each call replaces the list and builds a new adapter, so after a delete the rows shown
        // come straight from storage again.
        connectList = getSavedList();
        RecorderConnectListAdapter connectListAdapter = new RecorderConnectListAdapter(connectList);
        connectListAdapter.setOnConnectionListItemLongClickListener(this);
        connectListRv.setAdapter(connectListAdapter);
        // An empty list swaps in the no-data layout with its icon and message; otherwise the
        // RecyclerView is shown.
        if (connectList.isEmpty()) {
            ViewUtil.showContentLayout(Constant.LAYOUT_EMPTY, mLayoutNoDataView, connectListRv, R.mipmap.recorder_connect_record,
                    getString(R.string.connect_list_empty));
        } else {
            ViewUtil.showContentLayout(Constant.LAYOUT_DATA, mLayoutNoDataView, connectListRv);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // The SSID is read now, while position still indexes connectList, so a later OK acts on
        // that entry even if the list is rebuilt in between. Position must be a valid index, or
        // get throws.
        final String wifiSSID = connectList.get(position).getWifiSSID();
        dialogUtils.getCustomMessageAlertDialog(this, R.string.connect_list_delete_hint)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteRecorder(wifiSSID);
                    }
                }).show();
    }

    /**
     * Removes the entry from a fresh copy of the saved list, so the stored order stays as it was.
     */
    private void deleteRecorder(String wifiSSID) {
        List<RecorderConnectListBean> savedList = getSavedList();
        Iterator<RecorderConnectListBean> iterator = savedList.iterator();
        while (iterator.hasNext()) {
            // Every match is removed, not only the first: saved [A, B, A] with A pressed becomes
            // [B]. TextUtils.equals also treats two null SSIDs as a match.
            if (TextUtils.equals(wifiSSID, iterator.next().getWifiSSID())) {
                iterator.remove();
            }
        }
        SpUtils.putString("recorder_connect_list", new Gson().toJson(savedList));
        updateUI();
    }
}
