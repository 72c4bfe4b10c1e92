/*
 * Shows a plain SurfaceView inside fl_container and resizes the fl_root frame around it to match
 * the orientation. In portrait the frame takes the screen width and a height of width × 9 / 16, so
 * 1080 gives 607 after integer division. In landscape it fills the screen resolution, with system
 * bars hidden in sticky immersive mode. The two buttons only set isLandscape and request an
 * orientation; the resizing happens in onConfigurationChanged, which reads both that flag and the
 * current orientation.
 */
package cn.renlario.aonicardv.module.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DeviceUtils;

public class MapTestActivity extends BaseActivity {
    @BindView(R.id.fl_root)
    FrameLayout playerRootFl;

    @BindView(R.id.fl_container)
    FrameLayout playerContainerFl;
    private boolean isLandscape = false;
    private SurfaceView testSView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_map_test);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        testSView = new SurfaceView(this);
        testSView.setBackgroundColor(getResources().getColor(R.color.bg_status_bar));
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = width * 9 / 16;
        setLayoutSize(width, height);
    }

    @OnClick(R.id.tv_fullscreen)
    public void fullScreen() {
        isLandscape = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @OnClick(R.id.tv_exit_fullscreen)
    public void exitFullScreen() {
        isLandscape = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Writes the size into fl_root's existing layout params, which must be LinearLayout params or
     * the cast throws. It then re-adds the surface as the container's only child.
     */
    private void setLayoutSize(int width, int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerRootFl.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        playerContainerFl.removeAllViews();
        playerContainerFl.addView(testSView);

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The portrait layout is used only when no full screen was requested and the device is not
        // in landscape; either condition alone selects the immersive full-screen branch.
        if (!isLandscape && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = width * 9 / 16;
            setLayoutSize(width, height);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions =
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
            Point screenResolution = DeviceUtils.getScreenResolution(this);
            setLayoutSize(screenResolution.x, screenResolution.y);

        }

    }
}
