/*
 * Wraps the AMap location SDK behind LocationClient. locationSetting builds the SDK client once,
 * in high-accuracy mode with a one-second interval, and registers this object as its listener;
 * startLocation and stopLocation then drive it. Each successful fix becomes the app's Location
 * bean, with speed in km/h and the phone's current time, and goes to every registered listener.
 * When CarControl.DeviceInfo.support_gps is 1, the fix is also sent on through CarControl.
 * getCurrentLocation reads the SDK's last known fix rather than waiting for a new one, so
 * locationSetting must run first because that method uses the client directly.
 */
package cn.renlario.aonicardv.module.map.location;

import android.content.Context;

import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.httpcontrolutil.CarControl;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GaodeLocationClient implements LocationClient,AMapLocationListener{
    private AMapLocationClient mlocationClient;
    private List<OnLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption mLocationOption;
    @Override
    public void locationSetting() {
        // Later calls do nothing once the client exists. The constructor must already have stored
        // the context.
        if (mlocationClient == null){
            mlocationClient = new AMapLocationClient(context);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度模式
            // The interval is in milliseconds, so fixes arrive about once a second while location
            // is started.
            mLocationOption.setInterval(1000);
            mlocationClient.setLocationOption(mLocationOption);
        }
    }

    @Override
    public Location getCurrentLocation() {
        String time = DateUtils.getDate(new Date(), true, true,
                true, true, 0, true);
        // This is null until the SDK has produced a fix, and callers of this method get null back
        // in that case.
        AMapLocation lastLocation = mlocationClient.getLastKnownLocation();
        if (lastLocation == null) {
            return null;
        }
        // The SDK gives metres per second, and multiplying by 3600/1000 gives km/h: 10 m/s becomes
        // 36 km/h. The time stamp is taken when this method runs, not when the fix was made.
        float currentSpeed = lastLocation.getSpeed()*3600 / 1000;//获取瞬时速度
        Location location =
                new Location(
                        lastLocation.getCountry(),
                        lastLocation.getLatitude(),
                        lastLocation.getLongitude(),
                        currentSpeed,
                        time,
                        lastLocation.getAccuracy());
        return location;
    }

    @Override
    public void addLocationListener(OnLocationListener listener) {
        // Null and duplicate listeners are ignored, so each listener is told at most once per fix.
        if (listener!=null&&!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeLocationListener(OnLocationListener listener) {
        if (listener!=null){
            listeners.remove(listener);
        }
    }

    @Override
    public void startLocation() {
        //启动定位
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
    }

    @Override
    public void stopLocation() {
        //停止定位
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            // The SDK client is released after updates stop.
            mlocationClient.onDestroy();
        }
    }

    private Context context;
    public GaodeLocationClient(Context context) {
        this.context = context;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only fixes with error code 0 are passed on; failed fixes are dropped without notice.
        if (aMapLocation!=null&&aMapLocation.getErrorCode()==0){
            for (OnLocationListener listener : listeners) {
                // A fresh Location and time stamp are built for each listener, so listeners never
                // share one instance.
                String time = DateUtils.getDate(new Date(),
                        true, true, true, true, 0, true);
                if (listener!=null){
                    Location location = new Location(aMapLocation.getCountry(),
                            aMapLocation.getLatitude(), aMapLocation.getLongitude(),
                            aMapLocation.getSpeed() *3600/1000, time, aMapLocation.getAccuracy());
                    listener.onLocationChanged(location);
                }
            }
            // The device gets "longitude,latitude" plus the address once per fix.
            if (CarControl.DeviceInfo.support_gps == 1) {
                CarControl.sendGpsData(
                        aMapLocation.getLongitude()+","+aMapLocation.getLatitude()
                        ,aMapLocation.getAddress());
            }
        }
    }
}
