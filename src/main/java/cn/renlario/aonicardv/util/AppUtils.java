package cn.renlario.aonicardv.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.CarControlSettings;

import java.util.List;
import java.util.Locale;

public class AppUtils {

    /**
     * Sets the locale of the given context's resources. Callers pass new Locale(code), so a
     * "zh-hant" code arrives as the language "zh-hant" and is mapped to Traditional Chinese.
     */
    public static void updateAppLanguage(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale.getCountry().isEmpty() ? LanguageUtil.getLocale(locale.getLanguage()) : locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Appends the rows the settings screens show that the recorder does not send in its settings
     * list: Wi-Fi modify, SD format, factory reset, the recorder's model, firmware version and serial
     * number (as msg 1 reported them), and SD card space. Runs right
     * after CarControlSettings.parseAllSettings, which empties the list first. A key the recorder
     * already sent is not added twice.
     */
    public static void addSetting() {
        addSettingItem("wifi_password_modify", null);
        addSettingItem("format_sd_card", null);
        addSettingItem("restore_factory_settings", null);
        addSettingItem("model", CarControl.DeviceInfo.model);
        addSettingItem("setting_item_firmware_update", CarControl.DeviceInfo.fw_version);
        addSettingItem("sn", CarControl.DeviceInfo.device_sn);
        // The value is filled by the msg 19 reply (SD card space).
        addSettingItem("sd_card_size", null);
    }

    private static void addSettingItem(String key, String value) {
        if (CarControlSettings.getSettingItem(key) != null) {
            return;
        }
        CarControlSettings.SettingItem item = new CarControlSettings.SettingItem();
        item.settingItemKey = key;
        item.settingItemValue = value;
        item.settingItemOptions = null;
        List<CarControlSettings.SettingItem> items = CarControlSettings.getAllSettingItems();
        items.add(item);
    }
}
