package cn.renlario.aonicardv.util;

import cn.renlario.aonicardv.bean.RecorderConnectListBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of recorders the phone has connected to, kept as JSON under "recorder_connect_list".
 */
public class AoniRecorderInfoUtils {

    /**
     * Adds or updates the entry for ssid and marks it as the last connected one; every other entry
     * loses that mark. A null model keeps the model stored before.
     */
    public static void saveConnectedRecorderInfo(String ssid, String password, String model) {
        Gson gson = new Gson();
        List<RecorderConnectListBean> list = null;
        String json = SpUtils.getString("recorder_connect_list", null);
        if (json != null) {
            list = gson.fromJson(json, new TypeToken<List<RecorderConnectListBean>>() {
            }.getType());
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        String savedModel = model;
        for (int i = list.size() - 1; i >= 0; i--) {
            RecorderConnectListBean bean = list.get(i);
            if (ssid != null && ssid.equals(bean.getWifiSSID())) {
                if (savedModel == null) {
                    savedModel = bean.getModel();
                }
                list.remove(i);
            } else {
                bean.setLast(false);
            }
        }
        list.add(new RecorderConnectListBean(ssid, savedModel == null ? "" : savedModel, true, password));
        SpUtils.putString("recorder_connect_list", gson.toJson(list));
    }
}
