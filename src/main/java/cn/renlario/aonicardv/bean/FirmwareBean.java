/*
 * Response bean describing a firmware image: model, file name, build time, version, an MD5 string
 * and an upgrade log, on top of the inherited rval. Each field has a getter and a setter, and no
 * field is checked or converted here.
 */
package cn.renlario.aonicardv.bean;

public class FirmwareBean extends ResponseResultBean {
    private String model;
    private String firmware_name;
    private String build_time;
    /**
     * Kept as text; this class does no version parsing or comparison.
     */
    private String version;
    /**
     * Held as the string received; nothing here checks it against a file.
     */
    private String firmware_md5;
    private String upgrade_log;


    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFirmware_name() {
        return firmware_name;
    }

    public void setFirmware_name(String firmware_name) {
        this.firmware_name = firmware_name;
    }

    public String getBuild_time() {
        return build_time;
    }

    public void setBuild_time(String build_time) {
        this.build_time = build_time;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFirmware_md5() {
        return firmware_md5;
    }

    public void setFirmware_md5(String firmware_md5) {
        this.firmware_md5 = firmware_md5;
    }

    public String getUpgrade_log() {
        return upgrade_log;
    }

    public void setUpgrade_log(String upgrade_log) {
        this.upgrade_log = upgrade_log;
    }

    /**
     * Prints every firmware field but not the inherited rval.
     */
    @Override
    public String toString() {
        return "FirmwareBean{" +
                "model='" + model + '\'' +
                ", firmware_name='" + firmware_name + '\'' +
                ", build_time='" + build_time + '\'' +
                ", version='" + version + '\'' +
                ", firmware_md5='" + firmware_md5 + '\'' +
                ", upgrade_log='" + upgrade_log + '\'' +
                '}';
    }
}
