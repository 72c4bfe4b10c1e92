/*
 * The help screen: a WebView loads a bundled HTML page chosen by the saved app language, with
 * wide-viewport scaling, JavaScript and single-column layout, and keeps followed links inside
 * itself.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.SpUtils;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.wv_help)
    WebView helpWv;

    @BindView(R.id.tv_title)
    TextView titleTv;
    /**
     * Holds the language code read in initData, from the same key BaseActivity uses for the
     * locale.
     */
    private String mLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which binds helpWv and then runs initData.
        super.setContentView(R.layout.activity_help);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initVariable() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        WebSettings webSettings = helpWv.getSettings();

        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
// 设置不支持缩放
        webSettings.setSupportZoom(false);
//设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // Hides the on-screen zoom buttons while leaving built-in zoom handling on.
        webSettings.setDisplayZoomControls(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setLoadWithOverviewMode(true);
        // The client field is set when the activity is constructed, so it is already non-null
        // here.
        helpWv.setWebViewClient(webViewClient);

        // 仅有中文和英文的帮助页，其余语言使用英文
        mLanguage = SpUtils.getString("app_lanuage", "zh");
        // The appended comma keeps the match to whole codes: "zh" checks "zh," and loads
        // help_zh.html, while "de" checks "de,", finds nothing and falls back to help_en.html.
        if ("zh,en,".contains(mLanguage + ",")) {
            helpWv.loadUrl("file:///android_asset/help_" + mLanguage + ".html");
        } else {
            helpWv.loadUrl("file:///android_asset/help_en.html");
        }
    }


    /**
     * Returning true after loading the link in the same view keeps every navigation in this
     * WebView instead of handing it to another app.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume rather than once in initData.
        titleTv.setText(R.string.my_help);
    }

    /**
     * 返回按钮
     */
    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

}
