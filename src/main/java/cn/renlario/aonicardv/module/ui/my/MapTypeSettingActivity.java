/*
 * Settings screen for choosing between the Gaode and Google maps. initData ticks the row matching
 * MyApplication.typeMap and shows the offline-map row only for Gaode. Tapping the row that is not
 * current shows a progress dialog and posts a SaveSettingTypeMapEvent carrying this activity;
 * onMapDataRequestComplete later dismisses the dialog and updates the ticks. Pressing back while
 * the dialog is up posts at most one CancelSettingTypeMapEvent per save.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.Constant;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.event.CancelSettingTypeMapEvent;
import cn.renlario.aonicardv.event.SaveSettingTypeMapEvent;
import cn.renlario.aonicardv.module.adpter.listener.OnMapDataRequest;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.DialogUtils;

import org.greenrobot.eventbus.EventBus;

public class MapTypeSettingActivity extends BaseActivity implements View.OnClickListener, OnMapDataRequest, DialogInterface.OnKeyListener {

    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.rl_gaode)
    RelativeLayout gaodeRl;
    @BindView(R.id.rl_baidu)
    RelativeLayout googleRl;
    @BindView(R.id.tv_gaode_map)
    TextView gaodeMapTv;
    @BindView(R.id.tv_baidu_map)
    TextView googleMapTv;
    @BindView(R.id.tv_select_gaode)
    TextView selectGaodeTv;
    @BindView(R.id.tv_select_baidu)
    TextView selectGoogleTv;
    @BindView(R.id.rl_offline_map)
    RelativeLayout offlineMapRl;
    /**
     * Built in initVariable, which runs before setListener and initData use it.
     */
    private ProgressDialog progressDialog;
    private DialogUtils dialogUtils;
    /**
     * Keeps back presses from posting more than one cancel event per save; reset on each row tap.
     */
    private boolean isPress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.activity_type_map_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        dialogUtils = new DialogUtils();
        progressDialog = dialogUtils.getProgressDialog(MapTypeSettingActivity.this);
    }

    @Override
    public void setListener() {
        gaodeRl.setOnClickListener(this);
        googleRl.setOnClickListener(this);
        // Sends back presses on the dialog to onKey.
        progressDialog.setOnKeyListener(this);
    }

    @Override
    public void initData() {
        titleTv.setText(this.getString(R.string.my_map));
        // Set once; the dialog is shown again on each save and reuses this message.
        progressDialog.setMessage(this.getString(R.string.my_post_setting_hint));
        // typeMap 1 ticks the Google row and 0 ticks the Gaode row. The first argument of
        // mapSelected is the Google tick.
        if (MyApplication.typeMap == Constant.OfflineMapParam.GOOGLE_MAP) {
            mapSelected(View.VISIBLE, View.GONE);
        } else {
            mapSelected(View.GONE, View.VISIBLE);
        }
        //离线地图控件显示隐藏
        if (MyApplication.typeMap==Constant.OfflineMapParam.GOOGLE_MAP){
            offlineMapRl.setVisibility(View.GONE);
        }else {
            offlineMapRl.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 返回
     */
    @OnClick(R.id.tv_back)
    public void back() {

        finish();
    }
    /**
     * 下载离线地图
     */
    @OnClick(R.id.rl_offline_map)
    public void offlineMapDonwload(){
        ActivityUtils.jumpActivity(this,OffLineMapActivity.class);
    }

    /**
     * Takes visibility constants; the first controls the Google tick, the second the Gaode tick.
     */
    private void mapSelected(int selectGoogleVisiable, int gaodeSelectVisiable) {
        selectGoogleTv.setVisibility(selectGoogleVisiable);
        selectGaodeTv.setVisibility(gaodeSelectVisiable);
    }

    @Override
    public void onClick(View view) {
        // Clears the guard so a back press during this save can cancel it.
        isPress = false;
        switch (view.getId()) {
            case R.id.rl_gaode:
                // Tapping the Gaode row does nothing when Gaode is already current; only a switch
                // from Google posts an event.
                if (MyApplication.typeMap == Constant.OfflineMapParam.GOOGLE_MAP) {
                    progressDialog.show();
                    // The ticks stay as they are until onMapDataRequestComplete reports the
                    // result.
                    EventBus.getDefault().post(new SaveSettingTypeMapEvent(Constant.OfflineMapParam.GAODE_MAP, this));
                    offlineMapRl.setVisibility(View.VISIBLE);//显示离线地图控件
                }
                break;
            case R.id.rl_baidu:
                // Mirror of the Gaode case: only a switch from Gaode to Google posts.
                if (MyApplication.typeMap == Constant.OfflineMapParam.GAODE_MAP) {
                    progressDialog.show();
                    EventBus.getDefault().post(new SaveSettingTypeMapEvent(Constant.OfflineMapParam.GOOGLE_MAP, this));
                    offlineMapRl.setVisibility(View.GONE);//隐藏离线地图控件
                }

                break;
        }
    }

    @Override
    public void onMapDataRequestComplete(int mapType) {
        progressDialog.dismiss();
        if (mapType == 0) {
            mapSelected(View.GONE, View.VISIBLE);
            offlineMapRl.setVisibility(View.VISIBLE);
        } else {
            mapSelected(View.VISIBLE, View.GONE);
            offlineMapRl.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The first back press while the guard is clear posts the cancel event; later presses post
        // nothing until the next row tap.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isPress) {
            isPress = true;
            EventBus.getDefault().post(new CancelSettingTypeMapEvent(1));
        }

        // Returning false leaves the key unconsumed, so the dialog still handles back in its usual
        // way.
        return false;
    }
}
