/*
 * Adapts a Google Maps view to the app's MapView interface. The constructor creates the view and
 * adds it to the container. mapSetting checks Google Play services first: if they are not
 * available it reports mapSettingError and never asks for a map. Otherwise getMapAsync leads to
 * onMapReady, which stores the map, turns on the compass and reports mapSettingCompleted.
 * mGoogleMap is null until then, so clear, getMapScreenShot and zoomByLocationList need a ready
 * map. setMapVisibility hides or shows the map by detaching and reattaching the view.
 */
package cn.renlario.aonicardv.module.map.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.renlario.aonicardv.bean.Location;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public class GoogleMapView implements MapView,OnMapReadyCallback {
    private Context mContext;
    private LocationClient locationClient;
    private GoogleMap mGoogleMap;
    /**
     * Kept so that onMapReady, which arrives later, can report completion.
     */
    private MapSettingCompleteCallBack mapSettingCompleteCallBack;
    private com.google.android.gms.maps.MapView mapView;

    private Handler handler;
    private RelativeLayout mMapContainerRl;

    public GoogleMapView(Context context,RelativeLayout mapContainer, LocationClient locationClient) {
        this.mContext = context;
        this.locationClient = locationClient;
        this.mMapContainerRl = mapContainer;
        this.mapView = new com.google.android.gms.maps.MapView(context);
        handler = new Handler();
        if (mMapContainerRl!=null){
            // -1 is MATCH_PARENT, so the map fills the container.
            mMapContainerRl.addView(this.mapView , new RelativeLayout.LayoutParams(-1,-1));
        }

    }

    @Override
    public void onCreate(Context context ,Bundle savedInstanceState) {
        this.mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        this.mapView.onResume();
    }

    @Override
    public void onPause() {
        this.mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        this.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // This view receives onStop, whereas the Gaode version's onStop is empty.
        this.mapView.onStop();
    }

    @Override
    public void onDestroy() {
        this.mapView.onDestroy();
    }

    @Override
    public void mapSetting(MapSettingCompleteCallBack mapSettingCompleteCallBack) {
        this.mapSettingCompleteCallBack = mapSettingCompleteCallBack;
        // Any result other than SUCCESS ends setup here with an error, and mGoogleMap stays null.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext)!= ConnectionResult.SUCCESS){
            if (this.mapSettingCompleteCallBack!=null){
                mapSettingCompleteCallBack.mapSettingError();
            }
            return;
        }
        // The call returns at once; the map arrives later through onMapReady on this object.
        this.mapView.getMapAsync(this);
    }

    @Override
    public void setMapVisibility(int visibility) {
        if (this.mapView!=null){
            // GONE takes the view out of the container instead of hiding it. removeAllViews drops
            // every child of the container, not only the map.
            if(visibility== ViewGroup.GONE){
                if (mMapContainerRl!=null){
                    mMapContainerRl.removeAllViews();
                }
            }else{
                if (mMapContainerRl!=null){
                    // Clearing first stops addView from failing on a map view that still has this
                    // container as its parent. The view's own visibility flag follows the request.
                    mMapContainerRl.removeAllViews();
                    mMapContainerRl.addView(mapView , new RelativeLayout.LayoutParams(-1,-1));
                }
                // The view's own flag is set after reattaching, so INVISIBLE keeps it in place but
                // hidden.
                mapView.setVisibility(visibility);
            }

        }
    }

    @Override
    public void setLocationEnable(boolean visibility) {
        if (mGoogleMap!=null){
            // Google Maps requires location permission to be granted before the layer is enabled.
            mGoogleMap.setMyLocationEnabled(visibility);
        }
    }

    @Override
    public void location() {
        Location location = locationClient.getCurrentLocation();
        // Nothing happens if the map isn't ready yet or there is no last fix.
        if (mGoogleMap!=null && location!=null){
            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(
                    new LatLng(location.getLatitude(),location.getLongitude()),
                    16)));
        }

    }

    @Override
    public void clear() {
        // This works only after onMapReady has set the map.
        mGoogleMap.clear();
    }

    @Override
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        // The snapshot is taken asynchronously, and the bitmap reaches the listener later.
        mGoogleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                if (listener!=null){
                    listener.onMapScreenShot(bitmap);
                }
            }
        });
    }

    @Override
    public void zoomByLocationList(List<Location> locations, final OnCameraUpdateListener onCameraUpdateListener) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < locations.size(); i++) {
            Location location = locations.get(i);
            builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        LatLngBounds bounds = builder.build();
        int padding = 200;
        // Bounds with padding need the map view to have been laid out first, or Google Maps
        // rejects the move.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        // The idle event fires once the camera stops after this move.
        mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                mGoogleMap.setOnCameraIdleListener(null);
                // Clearing the handler cancels any earlier pending notice, and the listener is
                // told one second after the camera goes idle.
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
     * This is null until onMapReady has run.
     */
    public GoogleMap getMap() {
        return mGoogleMap;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // From here on the map-dependent methods can be used.
        this.mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setCompassEnabled(true);
        if (mapSettingCompleteCallBack!=null){
            mapSettingCompleteCallBack.mapSettingCompleted();
        }
    }
}
