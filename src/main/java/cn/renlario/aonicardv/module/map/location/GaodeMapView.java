/*
 * Adapts an AMap map view to the app's MapView interface. The constructor creates the SDK view and
 * fills the given container with it, and lifecycle calls from the host screen pass straight
 * through. mapSetting must run before any method that uses aMap: it fetches the map and sets UI
 * options and a zoom of 16. The callback passed to mapSetting is not invoked here. location
 * centres on the last fix from the LocationClient, and zoomByLocationList fits the camera to a set
 * of points and reports completion one second after the camera settles.
 */
package cn.renlario.aonicardv.module.map.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.util.LogUtil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;

import java.lang.ref.WeakReference;
import java.util.List;

public class GaodeMapView implements MapView{
    private com.amap.api.maps.MapView mapView;
    private AMap aMap;
    /**
     * The container is held only through this weak reference and is read only in the constructor.
     */
    private WeakReference<RelativeLayout> weakReference;
    private LocationClient locationClient;
    private Handler handler;
    public GaodeMapView(Context context,RelativeLayout container, LocationClient locationClient) {
        this.locationClient = locationClient;
        this.mapView = new com.amap.api.maps.MapView(context);
        weakReference = new WeakReference<>(container);
        handler = new Handler();
        if (container!=null){
            // -1 is MATCH_PARENT, so the map fills the container in both directions.
            weakReference.get().addView(mapView , new RelativeLayout.LayoutParams(-1,-1));
        }
    }

    @Override
    public void onCreate(Context context ,Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
    }

    @Override
    public void mapSetting(MapSettingCompleteCallBack mapSettingCompleteCallBack) {
        // If getMap returns null, every setting below is skipped and aMap stays null.
        aMap =mapView.getMap();
        if (aMap!=null){
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);

            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setScaleControlsEnabled(true);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setScrollGesturesEnabled(true);
            uiSettings.setZoomGesturesEnabled(true);
            uiSettings.setCompassEnabled(true);
            // location() uses the same zoom of 16, so recentring keeps this scale.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
            // The my-location layer starts off and setLocationEnable switches it. The LOCATE style
            // makes the SDK locate once and move the camera there when the layer is on.
            aMap.setMyLocationEnabled(false);
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
            aMap.setMyLocationStyle(myLocationStyle);
        }
    }


    @Override
    public void setMapVisibility(int visibility) {
        // Until mapSetting has obtained a map, this call is ignored.
        if(aMap!=null){
            mapView.setVisibility(visibility);
        }
    }

    @Override
    public void setLocationEnable(boolean visibility) {
        if (aMap !=null){
            aMap.setMyLocationEnabled(visibility);
        }
    }

    @Override
    public void location() {
        Location location = locationClient.getCurrentLocation();
        // With no last known fix yet there is nothing to move to.
        if (location == null) {
            return;
        }
        LogUtil.e("llcTest" , "---------onLocationChanged-----location()-:"+location.getSpeed());
        // aMap is used without a check, so mapSetting must have produced a map.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(
                new LatLng(location.getLatitude(),location.getLongitude()),
                16)));
    }

    @Override
    public void onStop() {

    }

    @Override
    public void clear() {
        // Removes everything drawn on the map; it needs aMap to be set.
        aMap.clear();
    }

    @Override
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        // Only the one-argument overload forwards the bitmap; the overload with an extra int does
        // nothing.
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                if (listener!=null){
                    listener.onMapScreenShot(bitmap);
                }
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {

            }
        });

    }

    @Override
    public void zoomByLocationList(List<Location> locations, final OnCameraUpdateListener onCameraUpdateListener) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // The bounds grow to take in each point: two points give the rectangle with them at
        // opposite corners.
        for (int i = 0; i < locations.size(); i++) {
            Location location = locations.get(i);
            builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        LatLngBounds bounds = builder.build();
        // A 200-pixel margin keeps the outermost points away from the screen edge.
        int padding = 200;
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        // The listener is set right after the move, so its finish event marks the end of this fit.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // It removes itself so later user pans don't fire it again. Clearing the handler
                // drops any earlier pending notice, so only the latest fit reports, one second
                // after it settles.
                aMap.setOnCameraChangeListener(null);
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onCameraUpdateListener!=null){
                            onCameraUpdateListener.onCameraChangeFinish();
                        }
                    }
                },1000);
            }
        });

    }

    /**
     * This is null until mapSetting has succeeded.
     */
    public AMap getMap() {
        return aMap;
    }
}
