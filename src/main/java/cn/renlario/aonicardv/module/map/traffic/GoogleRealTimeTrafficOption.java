/*
 * Switches the traffic layer of a given GoogleMap on or off through BaseRealTimeTrafficOption; the
 * Context argument is unused, and only the map reference is kept.
 */
package cn.renlario.aonicardv.module.map.traffic;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

public class GoogleRealTimeTrafficOption implements BaseRealTimeTrafficOption{

    private GoogleMap mGoogleMap;

    public GoogleRealTimeTrafficOption(Context mContext, GoogleMap googleMap) {
        mGoogleMap = googleMap;
    }

    @Override
    public void startRealTimeTraffic() {
        mGoogleMap.setTrafficEnabled(true);// 显示实时交通状况
    }

    @Override
    public void stopRealTimeTraffic() {
        mGoogleMap.setTrafficEnabled(false);// 关闭实时交通状况
    }

}
