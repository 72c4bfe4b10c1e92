/*
 * Supplies the settings library with display resources through one shared callback object. One
 * method fills a map from setting key to tab, name string and icon. The other fills a map from
 * setting key to its option values and their display names. Item rows are added through put, which
 * derives the icon from the tab, so a row's icon cannot be chosen on its own. The option map
 * starts with on/off for every key in OPTION_KEYS, then appends extra choices to screen_display
 * and adds a separate list for time.
 */
package cn.renlario.aonicardv.util.ui;

import cn.renlario.aonicardv.R;
import cn.renlario.httpcontrolutil.CarControlSettings;
import cn.renlario.httpcontrolutil.CarControlSettings.SettingItemGuiResource;
import cn.renlario.httpcontrolutil.CarControlSettings.SettingOptionGuiResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Display name, icon and settings tab of every setting key the recorder sends (plus the rows
 * AppUtils.addSetting adds), and display names of the option values the app knows. A key left
 * out here is never shown; an option value left out is shown as sent.
 * <p>
 * Tabs (group ids): 0 system, 1 recording, 2 Wi-Fi, 3 recorder information.
 */
public class CarSettingGuiHandler {

    /**
     * One stateless instance shared by all callers; the field is not final, so assigning another
     * handler changes what every later reader of it gets.
     */
    public static CarControlSettings.onSetSettingItemGuiResource carSettingGuiResourceHandler = new SettingGuiResourceHandler();

    /**
     * These ids are the tab indices; put gives the information icon to any value other than 0, 1
     * or 2.
     */
    private static final int GROUP_SYSTEM = 0;
    private static final int GROUP_RECORD = 1;
    private static final int GROUP_WIFI = 2;
    private static final int GROUP_INFO = 3;

    /**
     * Keys that take one of a list of options; each gets the on/off names besides its own.
     */
    private static final String[] OPTION_KEYS = {
            "flicker", "language", "auto_power_off", "volume", "gsensor", "tired_tip", "time_format", "stamp",
            "lcd_auto_off", "image_quality", "resolution", "screen_display", "loop_recording", "tsr", "wb",
            "power_off_delay", "record_mode", "format_remind", "speed_unit", "gps_format", "overspeed", "ir_led",
            "rtsp_switch", "mic", "beep_sound"
    };

    private static class SettingGuiResourceHandler implements CarControlSettings.onSetSettingItemGuiResource {

        /**
         * Map.put overwrites, so a key listed twice keeps the last tab and name given.
         */
        @Override
        public void pushSettingItemGuiResource(HashMap<String, SettingItemGuiResource> map) {
            // 系统设置
            put(map, "language", GROUP_SYSTEM, R.string.car_setting_name_language);
            // time is not in OPTION_KEYS; its auto/manual options come from the separate list at
            // the end of pushSettingOptionGuiResource.
            put(map, "time", GROUP_SYSTEM, R.string.car_setting_name_time);
            put(map, "time_format", GROUP_SYSTEM, R.string.car_setting_name_time_format);
            put(map, "volume", GROUP_SYSTEM, R.string.car_setting_name_volume);
            put(map, "beep_sound", GROUP_SYSTEM, R.string.car_setting_name_beep_sound);
            put(map, "auto_power_off", GROUP_SYSTEM, R.string.car_setting_name_auto_power_off);
            put(map, "power_off_delay", GROUP_SYSTEM, R.string.car_setting_name_power_off_delay);
            put(map, "lcd_auto_off", GROUP_SYSTEM, R.string.car_setting_name_lcd_auto_off);
            put(map, "speed_unit", GROUP_SYSTEM, R.string.car_setting_name_speed_unit);
            put(map, "gps_format", GROUP_SYSTEM, R.string.car_setting_name_gps_format);
            put(map, "format_remind", GROUP_SYSTEM, R.string.car_setting_name_format_remind);
            // driver_id, format_sd_card and restore_factory_settings have no option list, so they
            // get a name and icon only.
            put(map, "driver_id", GROUP_SYSTEM, R.string.car_setting_name_driver_id);
            put(map, "format_sd_card", GROUP_SYSTEM, R.string.car_setting_name_format_sd_card);
            put(map, "restore_factory_settings", GROUP_SYSTEM, R.string.car_setting_name_restore_factory_settings);
            // 录像设置
            put(map, "resolution", GROUP_RECORD, R.string.car_setting_name_resolution);
            put(map, "loop_recording", GROUP_RECORD, R.string.car_setting_name_loop_recording);
            put(map, "record_mode", GROUP_RECORD, R.string.car_setting_name_record_mode);
            put(map, "screen_display", GROUP_RECORD, R.string.car_setting_name_screen_display);
            put(map, "image_quality", GROUP_RECORD, R.string.car_setting_name_image_quality);
            // ev is not in OPTION_KEYS either, so its values have no display names and are shown
            // as the recorder sends them.
            put(map, "ev", GROUP_RECORD, R.string.car_setting_name_ev);
            put(map, "wb", GROUP_RECORD, R.string.car_setting_name_wb);
            put(map, "flicker", GROUP_RECORD, R.string.car_setting_name_flicker);
            put(map, "stamp", GROUP_RECORD, R.string.car_setting_name_stamp);
            put(map, "mic", GROUP_RECORD, R.string.car_setting_name_mic);
            put(map, "gsensor", GROUP_RECORD, R.string.car_setting_name_gsensor);
            put(map, "tired_tip", GROUP_RECORD, R.string.car_setting_name_tired_tip);
            put(map, "tsr", GROUP_RECORD, R.string.car_setting_name_tsr);
            put(map, "overspeed", GROUP_RECORD, R.string.car_setting_name_overspeed);
            put(map, "ir_led", GROUP_RECORD, R.string.car_setting_name_ir_led);
            put(map, "rtsp_switch", GROUP_RECORD, R.string.car_setting_name_rtsp_switch);
            // WIFI设置
            put(map, "wifi_password_modify", GROUP_WIFI, R.string.car_setting_name_wifi_password_modify);
            // 记录仪信息
            put(map, "model", GROUP_INFO, R.string.car_setting_name_model);
            put(map, "setting_item_firmware_update", GROUP_INFO, R.string.car_setting_name_setting_item_firmware_update);
            put(map, "sn", GROUP_INFO, R.string.car_setting_name_sn);
            put(map, "sd_card_size", GROUP_INFO, R.string.car_setting_name_sd_card_size);
        }

        @Override
        public void pushSettingOptionGuiResource(HashMap<String, List<SettingOptionGuiResource>> map) {
            // Each key gets its own new list, so the extra entries added to screen_display below
            // reach no other key.
            for (String key : OPTION_KEYS) {
                List<SettingOptionGuiResource> options = new ArrayList<>();
                // On/off always use the record icon, even for keys shown on the system tab such as
                // language.
                options.add(new SettingOptionGuiResource("on", R.string.car_setting_option_on, R.mipmap.setting_record));
                options.add(new SettingOptionGuiResource("off", R.string.car_setting_option_off, R.mipmap.setting_record));
                map.put(key, options);
            }
            // This relies on screen_display being in OPTION_KEYS; without it, get returns null and
            // the next line throws NullPointerException. The final list is on, off, front, rear,
            // both, in that order.
            List<SettingOptionGuiResource> screenDisplay = map.get("screen_display");
            screenDisplay.add(new SettingOptionGuiResource("front", R.string.car_setting_option_front, R.mipmap.setting_record));
            screenDisplay.add(new SettingOptionGuiResource("rear", R.string.car_setting_option_rear, R.mipmap.setting_record));
            screenDisplay.add(new SettingOptionGuiResource("both", R.string.car_setting_option_both, R.mipmap.setting_record));

            // time gets auto/manual instead of on/off, with the system icon that matches its tab.
            List<SettingOptionGuiResource> time = new ArrayList<>();
            time.add(new SettingOptionGuiResource("auto", R.string.car_setting_option_auto, R.mipmap.setting_system));
            time.add(new SettingOptionGuiResource("manual", R.string.car_setting_option_manual, R.mipmap.setting_system));
            map.put("time", time);
        }

        /**
         * The icon follows the tab, so rows of one tab share a colour.
         */
        private void put(HashMap<String, SettingItemGuiResource> map, String key, int group, int nameId) {
            // Example: group 2 gives setting_wifi; group 3, or any unknown number, falls through
            // to setting_info.
            int iconId;
            if (group == GROUP_SYSTEM) {
                iconId = R.mipmap.setting_system;
            } else if (group == GROUP_RECORD) {
                iconId = R.mipmap.setting_record;
            } else if (group == GROUP_WIFI) {
                iconId = R.mipmap.setting_wifi;
            } else {
                iconId = R.mipmap.setting_info;
            }
            // The resource takes group, name and icon in that order.
            map.put(key, new SettingItemGuiResource(group, nameId, iconId));
        }
    }
}
