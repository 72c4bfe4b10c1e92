/*
 * Shows a fixed web page in a WebView titled with R.string.about_website. JavaScript,
 * wide-viewport layout and pinch zoom are on. A progress bar follows loading through the chrome
 * client, and the view client keeps followed links inside the same WebView.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;

public class WebSiteActivity extends BaseActivity {

    @BindView(R.id.wv_help)
    WebView helpWv;

    @BindView(R.id.pb_progress)
    ProgressBar progressClb;

    @BindView(R.id.tv_title)
    TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate, so the content view exists while the base
        // class's onCreate runs.
        setContentView(R.layout.activity_website);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

        titleTv.setText(getString(R.string.about_website));

        WebSettings webSettings = helpWv.getSettings();

        // With both settings on, the page is laid out at its own viewport width and then zoomed
        // out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Built-in zoom stays on but its on-screen buttons are hidden, so zoom is by pinch only.
        webSettings.setDisplayZoomControls(false);
        // Both client fields are set by field initializers when the activity object is built, so
        // they are non-null here and are in place before the first load.
        helpWv.setWebViewClient(webViewClient);
        helpWv.setWebChromeClient(webChromeClient);

        helpWv.loadUrl("http://www.vendor-site.example/index.html");

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int progress) {

            // If progressClb is null, progress updates are ignored.
            if (progressClb == null) {
                return;
            }

            // At 100 the bar is set to GONE, and any lower value makes it visible again for later
            // page loads.
            if (progress == 100) {
                progressClb.setVisibility(View.GONE);
            } else {
                progressClb.setVisibility(View.VISIBLE);
                progressClb.setProgress(progress);
            }
        }
    };

    /**
     * Loading the URL in this view and returning true keeps navigation inside the WebView instead
     * of handing the link to another app.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            return true;
        }

    };

}
