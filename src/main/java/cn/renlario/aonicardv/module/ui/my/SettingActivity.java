/*
 * Settings screen that shows the current language, speed unit and cache size, and lets the user
 * change them. Values are re-read in onResume from SpUtils keys and from the cache directory, so
 * changes made in SwitchAppLanuageActivity ("app_lanuage") and SwitchSpeedUnitActivity
 * ("speed_uint") appear on return. Two image switches flip booleans stored under
 * "auto_connect_recorder" and "show_video_line". Most other rows open another activity. Clearing
 * the cache asks for confirmation, deletes on a background thread, then resets the row on the UI
 * thread.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.module.ui.recorder.RecorderConnectListActivity;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.DataClearManager;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.util.UIUtil;
import cn.renlario.aonicardv.widget.CommonItemLayout;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import java.io.File;

/**
 * The activity is its own click listener for every row, switch and the back button; onClick picks
 * the action by view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rows of the settings list; Speed, Language and Clear also show a right-hand value written by
     * the set*RightText methods.
     */
    private CommonItemLayout mCilSettingMap, mCilSettingConnectList, mCilSettingHelp, mCilSettingSpeed, mCilSettingLanguage, mCilSettingClear, mCilSettingAbout;
    private DialogUtils dialogUtils;
    private ImageView mIvSwichConnect;
    private ImageView mIvSwichConnectLine;
    private LinearLayout mLayoutConnect;
    private LinearLayout mLayoutConnectLine;

    /**
     * Holds the value read from "auto_connect_recorder" in onResume and is flipped by switchAuto;
     * it must match the image on mIvSwichConnect, because switchAuto picks the next image from it.
     */
    private boolean isSlecetAuto;   //当前手动选择自动连接状态

    /**
     * Holds "show_video_line" the same way for switchVideoLine and mIvSwichConnectLine.
     */
    private boolean isSlecetVideoLine;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate, so the content view already exists while
        // the base class's onCreate runs.
        setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initVariable() {
        // initData and setListener are empty, so all view lookup and click wiring happens through
        // this call.
        initView();
    }

    @Override
    public void setListener() {
    }


    private void initView() {
        UIUtil.dip2px(this, 1);
        findViewById(R.id.tv_back).setOnClickListener(this);
        // Supplies the confirmation and progress dialogs used in clearCache.
        dialogUtils = new DialogUtils();

        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.my_setting));
        mCilSettingMap = (CommonItemLayout) findViewById(R.id.cil_settings_map);
        mCilSettingMap.setVisibility(View.VISIBLE);
        mCilSettingMap.setOnClickListener(this);

        mLayoutConnect = (LinearLayout) findViewById(R.id.layout_view_recorder_settings_connect);
        mIvSwichConnect = (ImageView) findViewById(R.id.iv_recorder_settings_connect);
        mIvSwichConnect.setOnClickListener(this);

        mLayoutConnectLine = (LinearLayout) findViewById(R.id.layout_view_recorder_settings_video_direct_line);
        mIvSwichConnectLine = (ImageView) findViewById(R.id.iv_recorder_settings_video_direct_line);
        mIvSwichConnectLine.setOnClickListener(this);

        mLayoutConnectLine.setVisibility(View.VISIBLE);


        mCilSettingSpeed = (CommonItemLayout) findViewById(R.id.cil_settings_speed);
        mCilSettingSpeed.setOnClickListener(this);

        mCilSettingLanguage = (CommonItemLayout) findViewById(R.id.cil_settings_language);
        mCilSettingLanguage.setVisibility(View.VISIBLE);
        mCilSettingLanguage.setOnClickListener(this);

        mCilSettingHelp = (CommonItemLayout) findViewById(R.id.cil_settings_help);
        mCilSettingHelp.setOnClickListener(this);

        mCilSettingClear = (CommonItemLayout) findViewById(R.id.cil_settings_clear);
        mCilSettingClear.setOnClickListener(this);

        mCilSettingConnectList = (CommonItemLayout) findViewById(R.id.cil_settings_connect_list);
        mCilSettingConnectList.setOnClickListener(this);

        mCilSettingAbout = (CommonItemLayout) findViewById(R.id.cil_settings_about);
        mCilSettingAbout.setOnClickListener(this);

    }

    /**
     * Runs on every return to this screen, so values saved by the sub-screens are shown without
     * restarting this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setLanguageRightText();
        setCacheRightText();
        setSpeenRightText();

        // Both switches default to true, so on first run, before either key is written, they show
        // the open image.
        isSlecetAuto = SpUtils.getBoolean("auto_connect_recorder", true);

        isSlecetVideoLine = SpUtils.getBoolean("show_video_line", true);

        if (isSlecetAuto) {
            mIvSwichConnect.setImageDrawable(getResources().getDrawable(R.mipmap.switch_btn_open));
        } else {
            mIvSwichConnect.setImageDrawable(getResources().getDrawable(R.mipmap.switch_btn_close));
        }

        if (isSlecetVideoLine) {
            mIvSwichConnectLine.setImageDrawable(getResources().getDrawable(R.mipmap.switch_btn_open));
        } else {
            mIvSwichConnectLine.setImageDrawable(getResources().getDrawable(R.mipmap.switch_btn_close));
        }

    }

    /**
     * Maps the stored language code (default "zh") to a display name, e.g. "en" gives "English"; a
     * code that matches no branch leaves the right text unchanged.
     */
    private void setLanguageRightText() {
        String language = SpUtils.getString("app_lanuage", "zh");
        mCilSettingLanguage.setRightTextVisibility(View.VISIBLE);
        if (language.equals("zh")) {
            mCilSettingLanguage.setRightText("简体中文");
        } else if (language.equals("en")) {
            mCilSettingLanguage.setRightText("English");
        } else if (language.equals("zh-hant")) {
            mCilSettingLanguage.setRightText("繁體中文");
        } else if (language.equals("lt")) {
            mCilSettingLanguage.setRightText("Lithuanian");
        } else if (language.equals("et")) {
            mCilSettingLanguage.setRightText("Estoński");
        } else if (language.equals("lv")) {
            mCilSettingLanguage.setRightText("Latviešu");
        } else if (language.equals("pl")) {
            mCilSettingLanguage.setRightText("Polski");
        } else if (language.equals("ro")) {
            mCilSettingLanguage.setRightText("România");
        } else if (language.equals("ru")) {
            mCilSettingLanguage.setRightText("Pусский ");
        } else if (language.equals("uk")) {
            mCilSettingLanguage.setRightText("Українська");
        } else if (language.equals("sk")) {
            mCilSettingLanguage.setRightText("Slovenčina");
        } else if (language.equals("es")) {
            mCilSettingLanguage.setRightText("Español");
        } else if (language.equals("de")) {
            mCilSettingLanguage.setRightText("Deutsche");
        } else if (language.equals("it")) {
            mCilSettingLanguage.setRightText("Italiano");
        } else if (language.equals("fr")) {
            mCilSettingLanguage.setRightText("Français");
        } else if (language.equals("cs")) {
            mCilSettingLanguage.setRightText("čeština");
        } else if (language.equals("hu")) {
            mCilSettingLanguage.setRightText("Magyar");
        }
    }

    /**
     * A stored 0, or a missing key, shows the km/h string; any other value shows the mile string.
     * SwitchSpeedUnitActivity writes only 0 or 1.
     */
    private void setSpeenRightText() {
        mCilSettingSpeed.setRightTextVisibility(View.VISIBLE);
        if (SpUtils.getInt("speed_uint", 0) == 0) {
            mCilSettingSpeed.setRightText(getString(R.string.km_hour));
        } else {
            mCilSettingSpeed.setRightText(getString(R.string.mile_hour));
        }

    }


    /**
     * Shows the size of CacheManager.CACHE_ROOT_DIR; cacheSize stays empty if the directory is
     * missing or getCacheSize throws, and then the row shows "0.00MB".
     */
    private void setCacheRightText() {
        mCilSettingClear.setRightTextVisibility(View.VISIBLE);
        File file = new File(CacheManager.CACHE_ROOT_DIR);
        String cacheSize = "";
        if (file.exists()) {
            try {
                cacheSize = DataClearManager.getCacheSize(file.getAbsoluteFile());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // "0.00MB" is also the exact text that clearCache checks to skip clearing.
        mCilSettingClear.setRightText(TextUtils.isEmpty(cacheSize) ? "0.00MB" : cacheSize);
    }


    /**
     * Rows open their screens with ActivityUtils.jumpActivity; the two switch images toggle state
     * in place; the back text closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cil_settings_about:
                ActivityUtils.jumpActivity(this, AboutActivity.class);
                break;
            case R.id.cil_settings_clear:
                clearCache();
                break;
            case R.id.cil_settings_help:
                ActivityUtils.jumpActivity(this, HelpActivity.class);
                break;
            case R.id.iv_recorder_settings_connect:
                switchAuto();
                break;
            case R.id.iv_recorder_settings_video_direct_line:
                switchVideoLine();
                break;
            case R.id.cil_settings_map:
                ActivityUtils.jumpActivity(this, MapTypeSettingActivity.class);
                break;
            case R.id.cil_settings_language:
                ActivityUtils.jumpActivity(this, SwitchAppLanuageActivity.class);
                break;
            case R.id.cil_settings_speed:
                ActivityUtils.jumpActivity(this, SwitchSpeedUnitActivity.class);
                break;
            case R.id.cil_settings_connect_list:
                ActivityUtils.jumpActivity(this, RecorderConnectListActivity.class);
                break;

            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The image is chosen from the old value before the flag flips, and the new value is saved so
     * the next onResume restores it.
     */
    private void switchVideoLine() {
        if (isSlecetVideoLine)
        {
            mIvSwichConnectLine.setImageDrawable(getResources().getDrawable(R.mipmap.switch_btn_close));
            isSlecetVideoLine = !isSlecetVideoLine;
        } else {
            mIvSwichConnectLine.setImageDrawable(getResources().getDrawable(R.mipmap.switch_btn_open));
            isSlecetVideoLine = !isSlecetVideoLine;
        }
        SpUtils.putBoolean("show_video_line", isSlecetVideoLine);
    }

    /**
     * Works like switchVideoLine, but also writes the new value to the static
     * MyApplication.isAutoConnectRecorder before saving it to "auto_connect_recorder".
     */
    private void switchAuto() {
        if (isSlecetAuto)  //当前自动点转状态，切换为非自动连接状态
        {
            mIvSwichConnect.setImageDrawable(getResources().getDrawable(R.mipmap.switch_btn_close));
            isSlecetAuto = !isSlecetAuto;
        } else {
            mIvSwichConnect.setImageDrawable(getResources().getDrawable(R.mipmap.switch_btn_open));
            isSlecetAuto = !isSlecetAuto;
        }

        MyApplication.isAutoConnectRecorder = isSlecetAuto;
        SpUtils.putBoolean("auto_connect_recorder", MyApplication.isAutoConnectRecorder);

    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // Returns with no dialog when the row text is exactly "0.00MB", which setCacheRightText
        // shows for an empty or missing cache and the clear callback sets after deleting.
        if (mCilSettingClear.getRightText().equals("0.00MB")) {
            return;
        }
        dialogUtils.getCustomMessageAlertDialog(this, R.string.my_clear_cache_alert)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog cannot be cancelled by the user; it is dismissed
                        // from the UI runnable below once deletion ends.
                        final ProgressDialog progressDialog = dialogUtils.getProgressDialog(SettingActivity.this);
                        progressDialog.setMessage(getString(R.string.my_clearing_cache));
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        final File file = new File(CacheManager.CACHE_ROOT_DIR);
                        // Deletion, the toast and the row reset all take place only inside this
                        // branch, when the cache directory exists.
                        if (file.exists()) {
                            // Deleting runs off the main thread, so the dialog shows meanwhile.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    DataClearManager.deleteFolderFile(file.getAbsolutePath(), true);
                                    // The toast, row text and dialog dismissal touch views, which
                                    // Android allows only on the main thread, so they are posted
                                    // back with runOnUiThread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(SettingActivity.this, getString(R.string.my_clear_cache_hint), Toast.LENGTH_SHORT).show();
                                            // Setting "0.00MB" makes a second tap on the row
                                            // return early at the check at the top of clearCache.
                                            mCilSettingClear.setRightText("0.00MB");
                                            progressDialog.dismiss();
                                        }
                                    });
                                }
                            }).start();

                        }

                    }
                }).show();

    }

}
