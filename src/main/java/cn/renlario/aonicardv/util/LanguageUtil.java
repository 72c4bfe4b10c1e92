package cn.renlario.aonicardv.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a context in the app language stored under "app_lanuage" ("zh", "zh-hant", "en", ...).
 */
public class LanguageUtil {

    public static Context attachBaseContext(Context base, String lang) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(getLocale(lang));
        return base.createConfigurationContext(configuration);
    }

    /**
     * "zh" is Simplified and "zh-hant" Traditional Chinese; any other code is a plain language.
     */
    static Locale getLocale(String lang) {
        if ("zh-hant".equalsIgnoreCase(lang)) {
            return Locale.TRADITIONAL_CHINESE;
        }
        if ("zh".equalsIgnoreCase(lang)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        return new Locale(lang);
    }
}
