/*
 * Describes one recorder in a connection list: its Wi-Fi SSID, password, model string and an
 * isLast flag. Besides the accessors, setProductImage picks a product picture for a TextView by
 * testing the model string for substrings in a fixed order. It uses the large variant when
 * connected, and falls back to a default from UIUtil when no rule fits.
 */
package cn.renlario.aonicardv.bean;

import android.widget.TextView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.aonicardv.util.UIUtil;

public class RecorderConnectListBean {
    private String wifiSSID;//记录仪WIFISSID
    private String model;//记录仪产品型号
    /**
     * Set through the constructor or setLast; setProductImage does not read it.
     */
    private boolean isLast;//是否是底部记录仪
    private String wifiPassword;//记录仪WIFI密码

    /**
     * Note the argument order: SSID, model, isLast, then password.
     */
    public RecorderConnectListBean(String wifiSSID,String model,boolean isLast,String wifiPassword) {
        this.wifiSSID = wifiSSID;
        this.wifiPassword = wifiPassword;
        this.model = model;
        this.isLast = isLast;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public String getModel() {
        return model;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    @Override
    public String toString() {
        return "RecorderConnectListBean{" +
                "wifiSSID='" + wifiSSID + '\'' +
                ", model='" + model + '\'' +
                ", isLast=" + isLast +
                ", wifiPassword='" + wifiPassword + '\'' +
                '}';
    }


    // 根据记录仪型号设置产品图片，isConnected为true时使用大图
    public void setProductImage(TextView productImage,boolean isConnected){
        // Logs the model on every call.
        LogUtil.e("llcTest0301","----------model:"+getModel());
        // getModel must be non-null, since contains is called on it. The first matching branch
        // wins, so a model containing both RS3003 and D289 gets the RS3003 picture.
        if(getModel().contains("RS3003")){
            // Each branch uses the plain image when not connected and the large one when
            // connected.
            if (!isConnected){
                productImage.setBackgroundResource(R.mipmap.camera_product_102_renshi);
            }else{
                productImage.setBackgroundResource(R.mipmap.camera_product_102_renshi_large);
            }
        }else if(getModel().contains("D289")||getModel().contains("Cacagoo")){
            if (!isConnected){
                productImage.setBackgroundResource(R.mipmap.camera_product_289);
            }else{
                productImage.setBackgroundResource(R.mipmap.camera_product_289_large);
            }
        }else if(getModel().contains("D130")){//D130
            // Checked inside the D130 branch. A model such as NT D130 gets the nt_d130 pair, and
            // any other D130 model gets the plain 130 pair.
            if (getModel().contains("NT D130")){
                if (!isConnected){
                    productImage.setBackgroundResource(R.mipmap.camera_product_nt_d130);
                }else{
                    productImage.setBackgroundResource(R.mipmap.camera_product_nt_d130_large);
                }
            }else{
                if (!isConnected){
                    productImage.setBackgroundResource(R.mipmap.camera_product_130);
                }else{
                    productImage.setBackgroundResource(R.mipmap.camera_product_130_large);
                }
            }
        }else if(getModel().contains("NT Z3G")){//Z3G
            if (!isConnected){
                productImage.setBackgroundResource(R.mipmap.camera_product_nt_d130);
            }else{
                productImage.setBackgroundResource(R.mipmap.camera_product_nt_d130_large);
            }
        }else if(getModel().contains("D131")){//D131
            if (!isConnected){
                productImage.setBackgroundResource(R.mipmap.camera_product_131);
            }else{
                productImage.setBackgroundResource(R.mipmap.camera_product_131_large);
            }
        }else if(getModel().contains("D140")){//D140
            if (!isConnected){
                productImage.setBackgroundResource(R.mipmap.camera_product_140);
            }else{
                productImage.setBackgroundResource(R.mipmap.camera_product_140_large);
            }
        }else if(getModel().contains("D119")){//119
            if (getModel().contains("LAMPA")){//BLACKBOX
                if (!isConnected){
                    productImage.setBackgroundResource(R.mipmap.camera_product_119_blackbox);
                }else{
                    productImage.setBackgroundResource(R.mipmap.camera_product_119_blackbox_large);
                }
            }else if (getModel().contains("GKUI")){//GKUI
                if (!isConnected){
                    productImage.setBackgroundResource(R.mipmap.camera_product_119_gkui);
                }else{
                    productImage.setBackgroundResource(R.mipmap.camera_product_119_gkui_large);
                }
            }else{
                if (!isConnected){
                    productImage.setBackgroundResource(R.mipmap.camera_product_119);
                }else{
                    productImage.setBackgroundResource(R.mipmap.camera_product_119_large);
                }
            }

        }else if(getModel().contains("D101")){//D101
            if (!isConnected){
                productImage.setBackgroundResource(R.mipmap.camera_product_101);
            }else{
                productImage.setBackgroundResource(R.mipmap.camera_product_101_large);
            }

        }else if(getModel().contains("HISI PAPAGO S36 4K")){
            if (!isConnected){
                productImage.setBackgroundResource(R.mipmap.camera_product_d156);
            }else{
                productImage.setBackgroundResource(R.mipmap.camera_product_d156_large);
            }
        }else if(getModel().contains("D013")){//D013
            if (!isConnected){
                productImage.setBackgroundResource(R.mipmap.camera_product_013);
            }else{
                productImage.setBackgroundResource(R.mipmap.camera_product_013_large);
            }
        }else if(getModel().contains("D142")){//D142
            if (!isConnected){
                productImage.setBackgroundResource(R.mipmap.camera_product_142);
            }else{
                productImage.setBackgroundResource(R.mipmap.camera_product_142_large);
            }
        }else if(getModel().contains("R590W")){
            if (!isConnected) {
                productImage.setBackgroundResource(R.mipmap.camera_product_103);
            } else {
                productImage.setBackgroundResource(R.mipmap.camera_product_103_large);
            }
        }else if (getModel().contains("NT D016Bosch")||getModel().contains("HISI BOSCH D026")) {
            if (!isConnected) {
                productImage.setBackgroundResource(R.mipmap.camera_product_d289);
            } else {
                productImage.setBackgroundResource(R.mipmap.camera_product_d289_large);
            }
        }else if (getModel().contains("NT D123")) {
            if (!isConnected) {
                productImage.setBackgroundResource(R.mipmap.camera_product_d123);
            } else {
                productImage.setBackgroundResource(R.mipmap.camera_product_d123_large);
            }
        }else if (getModel().contains("Bosch_A1")||getModel().contains("HISI BOSCH D027")) {
            if (!isConnected) {
                productImage.setBackgroundResource(R.mipmap.camera_product_d027);
            } else {
                productImage.setBackgroundResource(R.mipmap.camera_product_d027_large);
            }
        }else if (getModel().contains("D102")) {
            // Exact match rather than substring: NT PAPAGO D102 X fails this test and falls
            // through to the 103 pair.
            if ("NT PAPAGO D102".equals(getModel())) {
                if (!isConnected) {
                    productImage.setBackgroundResource(R.mipmap.camera_product_102_papago);
                } else {
                    productImage.setBackgroundResource(R.mipmap.camera_product_102_papago_arge);
                }
            }else {
                if (!isConnected) {
                    productImage.setBackgroundResource(R.mipmap.camera_product_103);
                } else {
                    productImage.setBackgroundResource(R.mipmap.camera_product_103_large);
                }
            }
        }else{
            // No rule matched, so UIUtil picks the default picture using the same connected flag.
            UIUtil.setProductDefaultImage(1,productImage,isConnected);
        }
    }
}
