package cn.renlario.aonicardv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.ImageDecoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNativeImageDecoder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

/**
 * The phone's part that Robolectric leaves out, for the launcher and the tests: the user grants
 * the permissions, the phone joins a Wi-Fi network, its GPS reports fixes, time passes. (The media
 * store and its scanner are PhoneMediaStore.)
 */
public final class Phone {

    private Phone() {
    }

    /** Grants every permission the manifest asks for, as a user who allows them all. */
    public static void grantManifestPermissions(Application app) throws PackageManager.NameNotFoundException {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Joins a Wi-Fi network: the phone gets the IPv4 address ip on ssid, and says so in the sticky broadcast. */
    public static void connectWifi(Context context, String ip, String ssid) throws Exception {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName(ip));
        shadowOf(wifiInfo).setSSID(ssid);
        shadowOf(wifiInfo).setSupplicantState(SupplicantState.COMPLETED);
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setWifiState(WifiManager.WIFI_STATE_ENABLED);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);

        NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo);
        shadowOf(connectivityManager).setActiveNetworkInfo(networkInfo);
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Turns the phone's location on (the app reads the Wi-Fi name only then). */
    public static void turnOnLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Lets time pass until an app listens to the GPS (the app's location client asks a little after it has the permission). */
    public static void waitForGpsListener(Context context) throws InterruptedException {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        }
    }

    /** The phone's GPS reports a fix (accuracy 5 m, speed in m/s) to the apps listening for one. */
    public static void feedLocation(Context context, double latitude, double longitude, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
    }

    /**
     * Lets time pass on the phone, in steps of 100 ms of the app's clock with a little real time
     * for its background threads, until the app starts another screen (returned) or maxMillis of
     * the app's time are over (null).
     */
    public static Intent runUntilNextActivity(Application app, long maxMillis) throws InterruptedException {
        for (long t = 0; t < maxMillis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /**
     * Image files shown by Uri (ImageView.setImageURI of a file): Robolectric's image decoder
     * reads no file descriptor, so it would give no decoder. Named in robolectric.properties; it
     * reads the descriptor as a stream, which Robolectric's decoder takes. With real drawing
     * (NATIVE graphics, the launcher) Robolectric's native decoder stays in place.
     */
    @Implements(value = ImageDecoder.class, shadowPicker = FileImageDecoder.Picker.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        public static class Picker extends GraphicsShadowPicker<Object> {
            public Picker() {
                super(FileImageDecoder.class, ShadowNativeImageDecoder.class);
            }
        }

        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                ImageDecoder.Source source) throws IOException {
            return ShadowImageDecoder.nCreate(new FileInputStream(fd), new byte[16384], preferAnimation, source);
        }
    }
}
