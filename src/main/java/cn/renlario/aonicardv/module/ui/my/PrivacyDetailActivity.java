/*
 * Shows the privacy policy as a local HTML page from the app's assets in a WebView. The page is
 * picked from the saved app_lanuage setting, zh by default, with the English page as fallback.
 * Links are loaded inside the same WebView, and the back view finishes the activity through its
 * Butter Knife binding.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.OnClick;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.SpUtils;

public class PrivacyDetailActivity extends BaseActivity {

    TextView titleTv;
    WebView privacyWv;
    private String mLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views already exist when the base
        // class's onCreate runs.
        setContentView(R.layout.activity_privacy_detail);
        super.onCreate(savedInstanceState);
        titleTv = (TextView) findViewById(R.id.tv_title);
        privacyWv = (WebView) findViewById(R.id.wv_privacy);
        titleTv.setText(getString(R.string.privacy_detail_title));
        WebSettings setting = privacyWv.getSettings();
        setting.setUseWideViewPort(true);//设定支持viewport
        setting.setLoadWithOverviewMode(true);
        setting.setJavaScriptEnabled(true);//启用JS脚本
        setting.setSupportZoom(false);//不支持缩放
        setting.setBuiltInZoomControls(true);//设置内置的缩放控件。 若为false，则该WebView不可缩放
        setting.setDisplayZoomControls(false);//隐藏原生的缩放控件
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置布局算法，适应屏幕
        setting.setLoadWithOverviewMode(true);// 页适配手机屏幕
        privacyWv.setWebViewClient(webViewClient);
        mLanguage = SpUtils.getString("app_lanuage", "zh");
        // Appending a comma and searching the list picks the file by language, so zh loads
        // privacy_zh.html and fr falls back to privacy_en.html.
        if("zh,en,".contains(mLanguage + ",")){
            privacyWv.loadUrl("file:///android_asset/privacy_" + mLanguage +".html");
        }else{
            privacyWv.loadUrl("file:///android_asset/privacy_en.html");
        }
    }

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            webView.loadUrl(str);
            return true;
        }
    };

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void setListener() {
    }
}
