/*
 * Holds one province of the offline map list: download state, size, progress, name, code, pinyin
 * and its cities as OfflineMapCityInfo objects. All values come in through the constructor. Only
 * state, size and progress can change afterwards.
 */
package cn.renlario.aonicardv.module.map.download;

import java.util.List;

/**
 * One province of the offline map list with its cities. A municipality is a province whose city
 * list is empty.
 */
public class OfflineMapProvinceInfo {
    /**
     * OfflineMapDownloadStatus value
     */
    private int state;
    /**
     * bytes
     */
    private long size;
    /**
     * 0-100
     */
    private int progress;
    private String province;
    private String code;
    private String pinyin;
    private List<OfflineMapCityInfo> mapCityInfoList;

    public OfflineMapProvinceInfo(int state, long size, int progress, String province, String code, String pinyin,
                                  List<OfflineMapCityInfo> mapCityInfoList) {
        this.state = state;
        this.size = size;
        this.progress = progress;
        this.province = province;
        this.code = code;
        this.pinyin = pinyin;
        // The list reference is stored as given, so changes the caller makes to it show here, and
        // getMapCityInfoList returns that same list.
        this.mapCityInfoList = mapCityInfoList;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProvince() {
        return province;
    }

    public String getCode() {
        return code;
    }

    public String getPinyin() {
        return pinyin;
    }

    public List<OfflineMapCityInfo> getMapCityInfoList() {
        return mapCityInfoList;
    }
}
