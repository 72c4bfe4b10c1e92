/*
 * Describes a device connection: whether it is Wi-Fi P2P, the device name and its IP address. All
 * three are public and set by the constructor without checks. toString prints the two strings in
 * quotes, so a null shows as null without quotes.
 */
package cn.renlario.aonicardv.event;

public class UpdateWifiName {

    public boolean isWifiP2P; //是否是wifi p2p
    public String devicesName;
    public String deviceIp;

    public UpdateWifiName(boolean isWifiP2P, String devicesName, String deviceIp) {
        this.isWifiP2P = isWifiP2P;
        this.devicesName = devicesName;
        this.deviceIp = deviceIp;
    }

    @Override
    public String toString() {
        return "UpdateWifiName{" +
                "isWifiP2P=" + isWifiP2P +
                ", devicesName='" + devicesName + '\'' +
                ", deviceIp='" + deviceIp + '\'' +
                '}';
    }
}
