/*
 * Language picker that builds its rows from a fixed comma-separated list of codes, each turned
 * into a LanguageSwitchBean with a display name and code. The row whose code equals the
 * "app_lanuage" preference is marked selected and handed to SwitchLanguageAdapter. Tapping another
 * row saves its code, applies it as the app locale through AppUtils.updateAppLanguage, and
 * restarts MainActivity in a cleared task. Tapping the already selected row only closes the
 * screen. SettingActivity reads the same key to show the current language.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.LanguageSwitchBean;
import cn.renlario.aonicardv.module.adpter.my.SwitchLanguageAdapter;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.AppUtils;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.aonicardv.util.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SwitchAppLanuageActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleTv;
    private ListView mLv;
    /**
     * Filled once in onCreate in the order of the language string; setDefaultSelectLanguage
     * rewrites each bean's select flag and passes the list to the adapter.
     */
    private List<LanguageSwitchBean> mDataList = new ArrayList<>();
    private SwitchLanguageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike the other screens here, super.onCreate runs before setContentView, and all view
        // setup is done directly in onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_app_lanuage);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.my_switch_app_language));

        findViewById(R.id.tv_back).setOnClickListener(this);

        mLv = (ListView) findViewById(R.id.lv_switch_language);
        mAdapter = new SwitchLanguageAdapter(this);
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //将当前选择的语言保存
                int defaultSelectPosition = mAdapter.getSelectPosition();
                // Set on any tap, including a tap on the already selected row.
                SpUtils.putBoolean("is_user_setting_lanuage", true);
                // A tap on the current selection closes the screen without changing the locale.
                if (defaultSelectPosition == i) {
                    finish();
                } else {
                    // The row index maps to the adapter item; with "zh,zh-hant,en", tapping row 2
                    // stores "en".
                    String languageType = mAdapter.getItem(i).getNameType();
                    SpUtils.putString("app_lanuage", languageType);
                    String userSetLanguageTag = SpUtils.getString("app_lanuage", "zh");
                    // The stored code is used as the Locale language as is, e.g. new Locale("en").
                    AppUtils.updateAppLanguage(MyApplication.getInstance(), new Locale(userSetLanguageTag));
                    setDefaultSelectLanguage();
                    //从新启动启动
                    Intent intentAgain = new Intent(SwitchAppLanuageActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the task, this
                    // one and the settings screen included, so the app starts again from
                    // MainActivity with the new locale.
                    intentAgain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentAgain);
                }
            }
        });

        // The order of codes here sets the row order; this string yields three rows: "zh",
        // "zh-hant", "en".
        String languageString = "zh,zh-hant,en";  //当前接受的语音环境--语言环境标签
        String[] languages = languageString.trim().split(",");

        if (languages.length <= 0) {
            return;
        }

        // Every bean starts unselected; the selection is set later by setDefaultSelectLanguage
        // from the saved preference.
        for (int i = 0; i < languages.length; i++) {
            LanguageSwitchBean bean = new LanguageSwitchBean();
            bean.setSelect(false);
            if (languages[i].equals("zh")) {
                bean.setName("简体中文");
                bean.setNameType("zh");
            } else if (languages[i].equals("en")) {
                bean.setName("English");
                bean.setNameType("en");
            } else if (languages[i].equals("zh-hant")) {
                bean.setName("繁體中文");
                bean.setNameType("zh-hant");
            } else if (languages[i].equals("lt")) {
                bean.setName("Lithuanian");
                bean.setNameType("lt");
            } else if (languages[i].equals("et")) {
                bean.setName("Estoński");
                bean.setNameType("et");
            } else if (languages[i].equals("lv")) {
                bean.setName("Latviešu");
                bean.setNameType("lv");
            } else if (languages[i].equals("pl")) {
                bean.setName("Polski");
                bean.setNameType("pl");
            } else if (languages[i].equals("ro")) {
                bean.setName("România");
                bean.setNameType("ro");
            } else if (languages[i].equals("ru")) {
                bean.setName("Pусский ");
                bean.setNameType("ru");
            } else if (languages[i].equals("uk")) {
                bean.setName("Українська");
                bean.setNameType("uk");
            } else if (languages[i].equals("sk")) {
                bean.setName("Slovenčina");
                bean.setNameType("sk");
            } else if (languages[i].equals("es")) {
                bean.setName("Español");
                bean.setNameType("es");
            } else if (languages[i].equals("de")) {
                bean.setName("Deutsche");
                bean.setNameType("de");
            } else if (languages[i].equals("it")) {
                bean.setName("Italiano");
                bean.setNameType("it");
            } else if (languages[i].equals("fr")) {
                bean.setName("Français");
                bean.setNameType("fr");
            } else if (languages[i].equals("cs")) {
                bean.setName("čeština");
                bean.setNameType("cs");
            } else if (languages[i].equals("hu")) {
                bean.setName("Magyar");
                bean.setNameType("hu");
            }else if (languages[i].equals("ja")) {
                bean.setName("日本語");
                bean.setNameType("ja");
            }
            mDataList.add(bean);
        }
        LogUtil.e("------------", "-----------mDataList---size-:" + mDataList.size());
        // Runs after the list is complete so that the saved language's row is marked on first
        // display.
        setDefaultSelectLanguage();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Marks each bean selected only if its code equals the saved code (default "zh"); if the saved
     * code is not in the list, no row is selected. It then refreshes the adapter.
     */
    private void setDefaultSelectLanguage() {
        String currentType = SpUtils.getString("app_lanuage", "zh");
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getNameType().equals(currentType)) {
                mDataList.get(i).setSelect(true);
            } else {
                mDataList.get(i).setSelect(false);
            }
        }
        mAdapter.refreshDataList(mDataList);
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
