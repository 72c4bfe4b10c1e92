/*
 * Switches the traffic layer of a given AMap map on or off through BaseRealTimeTrafficOption and
 * logs each change; the Context argument is not kept, only the map.
 */
package cn.renlario.aonicardv.module.map.traffic;

import android.content.Context;

import cn.renlario.aonicardv.util.LogUtil;

import com.amap.api.maps.AMap;

public class GaodeRealTimeTrafficOption implements BaseRealTimeTrafficOption{

    private AMap mAMap;

    public GaodeRealTimeTrafficOption(Context mContext, AMap aMap) {
        mAMap = aMap;
    }

    @Override
    public void startRealTimeTraffic() {
        LogUtil.e("----------","------开启实时路况----------:");
        mAMap.setTrafficEnabled(true);// 显示实时交通状况
    }

    @Override
    public void stopRealTimeTraffic() {
        LogUtil.e("----------","------关闭实时路况----------:");
        mAMap.setTrafficEnabled(false);// 关闭实时交通状况
    }
}
