/*
 * Holds the download state, size, progress, name, code and pinyin of one city. The name, code and
 * pinyin are fixed at construction. State, size and progress have setters, so they can change
 * after the object is built.
 */
package cn.renlario.aonicardv.module.map.download;

/**
 * One city of the offline map list.
 */
public class OfflineMapCityInfo {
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
    private String city;
    /**
     * city code, numeric text such as "010"
     */
    private String code;
    private String pinyin;

    /**
     * Arguments come in field order: state, size, progress, then the three texts.
     */
    public OfflineMapCityInfo(int state, long size, int progress, String city, String code, String pinyin) {
        this.state = state;
        this.size = size;
        this.progress = progress;
        this.city = city;
        this.code = code;
        this.pinyin = pinyin;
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

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getPinyin() {
        return pinyin;
    }
}
