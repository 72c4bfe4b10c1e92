package cn.renlario.aonicardv;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.MapView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the AMap map's drawing, a renderer that runs with OpenGL on a thread of its own,
 * which Robolectric doesn't run. Named in robolectric.properties, for the launcher and every test;
 * AMap's real classes do all else. It answers only what the drawing would: a camera move ends, on
 * the next turn of the main thread, with onCameraChangeFinish to the listener set by then, and a
 * screenshot is a plain bitmap of the map view's size.
 */
public final class MapDrawing {

    private MapDrawing() {
    }

    @Implements(value = AMap.class, isInAndroidSdk = false)
    public static class DrawnMap {
        @RealObject
        private AMap map;
        private MapView view;
        private AMap.OnCameraChangeListener cameraListener;

        @Implementation
        protected void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) {
            cameraListener = listener;
            reflector(MapCalls.class, map).setOnCameraChangeListener(listener);
        }

        @Implementation
        protected void moveCamera(CameraUpdate update) {
            reflector(MapCalls.class, map).moveCamera(update);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (cameraListener != null) {
                    cameraListener.onCameraChangeFinish(map.getCameraPosition());
                }
            });
        }

        @Implementation
        protected void getMapScreenShot(AMap.OnMapScreenShotListener listener) {
            Bitmap shot = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
            shot.eraseColor(0xFFE6E2D6);
            new Handler(Looper.getMainLooper()).post(() -> listener.onMapScreenShot(shot));
        }
    }

    /** Tells each map which view shows it. */
    @Implements(value = MapView.class, isInAndroidSdk = false)
    public static class DrawnMapView extends ShadowViewGroup {
        @RealObject
        private MapView view;

        @Implementation
        protected AMap getMap() {
            AMap map = reflector(MapViewCalls.class, view).getMap();
            if (map != null) {
                ((DrawnMap) Shadow.extract(map)).view = view;
            }
            return map;
        }
    }

    @ForType(AMap.class)
    interface MapCalls {
        @Direct
        void setOnCameraChangeListener(AMap.OnCameraChangeListener listener);

        @Direct
        void moveCamera(CameraUpdate update);
    }

    @ForType(MapView.class)
    interface MapViewCalls {
        @Direct
        AMap getMap();
    }
}
