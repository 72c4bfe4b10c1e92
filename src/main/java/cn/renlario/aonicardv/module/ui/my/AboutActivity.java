/*
 * The About screen: it shows the app name and version taken from the package manager, asks
 * BaseActivity for a cellular network each time the screen starts, and opens the web site or
 * privacy screens on tap. A single version line and the alternate logo are shown while the about
 * block and main logo are hidden.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.NetUtils;
import cn.renlario.aonicardv.util.WiFiUtil;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_title)            TextView titleTv;   //标题
    @BindView(R.id.tv_version)          TextView versionTv; //版本号
    @BindView(R.id.tv_only_version)     TextView OnlyVersionTv;
    @BindView(R.id.ll_about)
    LinearLayout mLlAbout;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.iv_logo_1)
    ImageView mIvLogo1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because BaseActivity binds the views and runs initData there.
        super.setContentView(R.layout.activity_about);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initData() {
        //仅显示版本号
        mIvLogo1.setVisibility(View.VISIBLE);
        mIvLogo.setVisibility(View.GONE);
        OnlyVersionTv.setVisibility(View.VISIBLE);
        mLlAbout.setVisibility(View.GONE);
        try {
            // Example: with versionName "1.2.0" this reads "<app name> V1.2.0"; if the package
            // lookup fails the text keeps its layout value.
            OnlyVersionTv.setText(getResources().getText(R.string.app_name) + " V" +
                    this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // Requested here so a cellular link may already be up when the user opens the web site.
        forceSendRequestByMobileData();

        titleTv.setText(this.getString(R.string.my_about));
        try {
            versionTv.setText("V " +
                    this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 返回按钮
     */
    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    /**
     * 进入官方网站界面
     */
    @OnClick(R.id.rl_enter_web_site)
    public void enterWebSite() {

        // When NetUtils.isConnectedDevices reports true, Wi-Fi is switched off before the web site
        // screen opens, leaving other networks such as the cellular one requested in initData.
        if (NetUtils.isConnectedDevices(AboutActivity.this)) {
            WiFiUtil.getInstance(this).closeWifi();
        }
        ActivityUtils.jumpActivity(this, WebSiteActivity.class);
    }

    /**
     * 进入隐私详情界面
     */
    @OnClick(R.id.rl_enter_privacy)
    public void enterPrivacy() {
        ActivityUtils.jumpActivity(this, PrivacyDetailActivity.class);

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void setListener() {

    }

}
