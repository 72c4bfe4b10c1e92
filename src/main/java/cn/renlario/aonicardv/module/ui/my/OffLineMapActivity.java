/*
 * Runs a two-page offline map screen: a ViewPager with a downloaded-manager page (index 0) and a
 * city-list page (index 1), plus two radio buttons that mirror it. onCheckedChanged moves the
 * pager when a button is checked, and onPageSelected checks the matching button when the page
 * changes, so either control keeps the other in step. initData registers with EventBus and
 * unregisters in onDestroy, and while registered a SwitchOfflineMapDownloadManagerEvent jumps to
 * page 0. initVariable sizes both buttons to one shared width.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.event.SwitchOfflineMapDownloadManagerEvent;
import cn.renlario.aonicardv.module.adpter.my.OfflineMapAdapter;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.UIUtil;
import cn.renlario.aonicardv.widget.AutoRadioGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 离线地图
 *
 */
public class OffLineMapActivity extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    @BindView(R.id.vp_offline_map)
    ViewPager offLineMapVp;
    @BindView(R.id.rb_downloaded_manager)
    RadioButton downloadedManagerRb;
    @BindView(R.id.rb_city_list)
    RadioButton cityListRb;
    @BindView(R.id.arb_root)
    AutoRadioGroup rootARG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and that order should be kept.
        setContentView(R.layout.activity_offline_map);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        String rbDownloaded = (String) downloadedManagerRb.getText();
        String rbCity = (String) cityListRb.getText();
        float downloadedWidth = UIUtil.getTextWidth(rbDownloaded, UIUtil.dip2px(12));
        float cityWidth = UIUtil.getTextWidth(rbCity, UIUtil.dip2px(12));
        // Both buttons get the wider label's width plus 1, truncated to int. For example, widths
        // 40.3 and 55.7 give (int) 56.7 = 56. Then 10dp of padding is added, so the two tabs are
        // the same size.
        int maxWidth = (int) ((downloadedWidth > cityWidth ? downloadedWidth : cityWidth) + 1);
        maxWidth = maxWidth + UIUtil.dip2px(10);

        // The cast only works if the buttons' parent gives them LinearLayout.LayoutParams; any
        // other params type throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cityListRb.getLayoutParams();
        params.width = maxWidth;
        params.height = UIUtil.dip2px(32);
        cityListRb.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) downloadedManagerRb.getLayoutParams();
        params.width = maxWidth;
        params.height = UIUtil.dip2px(32);
        downloadedManagerRb.setLayoutParams(params);
    }

    @Override
    public void setListener() {
        downloadedManagerRb.setOnCheckedChangeListener(this);
        cityListRb.setOnCheckedChangeListener(this);
        offLineMapVp.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        offLineMapVp.setAdapter(new OfflineMapAdapter(getSupportFragmentManager(), this));
    }

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.rb_downloaded_manager) {
            // The current-item check stops a loop: setCurrentItem fires onPageSelected, which
            // tries to check this same button again.
            if (isChecked && offLineMapVp.getCurrentItem() != 0) {
                offLineMapVp.setCurrentItem(0);
            }
        } else if (id == R.id.rb_city_list) {
            if (isChecked && offLineMapVp.getCurrentItem() != 1) {
                offLineMapVp.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every position other than 0 maps to the city-list button. The isChecked guards stop
        // onCheckedChanged from firing back into the pager.
        if (position == 0) {
            if (!downloadedManagerRb.isChecked()) {
                downloadedManagerRb.setChecked(true);
            }
        } else {
            if (!cityListRb.isChecked()) {
                cityListRb.setChecked(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchOfflineMapDownloadManagerEvent event) {
        // Posted by OfflineMapDownloadFragment when a clicked item is already past the startable
        // states. ThreadMode.MAIN delivers it on the UI thread, and the page change then checks
        // the downloaded-manager button through onPageSelected.
        offLineMapVp.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData. Without it, the bus would keep this destroyed
        // activity and still deliver events to it.
        EventBus.getDefault().unregister(this);
    }
}
