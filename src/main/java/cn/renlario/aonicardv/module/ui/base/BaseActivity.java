/*
 * Base for the app's screens: onCreate registers the activity with ActivityUtils, binds its views,
 * then calls the three abstract hooks initVariable, setListener and initData in that order, and
 * onDestroy unbinds and deregisters it. attachBaseContext applies the saved app language before
 * any of that runs. showFragment keeps one fragment visible per container by hiding the one it
 * showed last, tracked in lastFragment. Permission results chain a storage request into a location
 * request and then, two seconds later, call the overridable requestAllPermissionsComplete.
 * forceSendRequestByMobileData asks for a cellular network and binds the process to it.
 */
package cn.renlario.aonicardv.module.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.AppPermissionsUtils;
import cn.renlario.aonicardv.util.LanguageUtil;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.httpcontrolutil.SocketUtils;

import com.zhy.autolayout.AutoLayoutActivity;

public abstract class BaseActivity extends AutoLayoutActivity {
    /**
     * Built from the runtime class, so each subclass logs under its own name, e.g.
     * "AboutActivity".
     */
    protected final String TAG = this.getClass().getSimpleName();
    protected Unbinder unbinder;
    /**
     * Created with the activity, so it posts to the thread that built it, normally the main
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * The fragment most recently shown by showFragment; the next call hides it.
     */
    private Fragment lastFragment;
    ConnectivityManager connectivityManager;


    public abstract void initVariable();

    public abstract void setListener();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addActivity(this);
        // A non-null bundle means the system is recreating this screen from saved state; rather
        // than restore it, the app restarts at MainActivity in a fresh task and ends this process,
        // so nothing after this block runs in that case.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |      // 清空当前任务栈
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            System.exit(0);
        }
        // Strictly greater, so the colour is set from API 22 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.bg_status_bar));
        }
        // Needs the layout in place, which is why subclasses call setContentView before
        // super.onCreate; binding before the hooks means they see non-null view fields.
        unbinder = ButterKnife.bind(this);

        initVariable();
        setListener();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and click listeners; a second unbind of the same binding
        // throws.
        unbinder.unbind();

        ActivityUtils.removeActivity(this);
    }


    public void showFragment(Fragment fragment, int containerId) {
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Fragments are tagged with their class's simple name, so at most one per class is added;
        // passing a new instance of a class already added shows the existing one and drops the
        // argument.
        Fragment showFragment = fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName());

        Fragment lastFragment = this.lastFragment;
        if (lastFragment != null) {
            transaction.hide(lastFragment);
        }
        if (showFragment == null) {
            transaction.add(containerId, fragment, fragment.getClass().getSimpleName());
            // Example: showing A then B hides A and adds B; showing A again finds it by tag, hides
            // B and shows A without adding a second A.
            this.lastFragment = fragment;
        } else {
            transaction.show(showFragment);
            this.lastFragment = showFragment;
        }

        // Uses commit rather than commitAllowingStateLoss, so calling this after the state is
        // saved throws.
        transaction.commit();

    }

    public Fragment getLastFragment() {
        return lastFragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked. A granted storage request leads on to the
        // location request; a denied one closes the screen, so the later steps never run.
        if (requestCode == AppPermissionsUtils.REQUEST_CODE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppPermissionsUtils.requestLocationPermission(this);
            } else {
                finish();
            }
        } else if (requestCode == AppPermissionsUtils.REQUEST_CODE_LOCATION) {
            // The location outcome is not checked here; either way completion is reported.
            delayNoifyAllPermissionsRequestComplete();
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                delayNoifyAllPermissionsRequestComplete();
            } else {
                delayNoifyAllPermissionsRequestComplete();
            }
        }
    }

    private void delayNoifyAllPermissionsRequestComplete() {
        // Fires 2000 ms later on the handler's thread, however quickly the permission result
        // arrived.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestAllPermissionsComplete();
            }
        }, 2000);

    }

    /**
     * Empty hook for subclasses that must wait until the permission chain is done.
     */
    protected void requestAllPermissionsComplete() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate; the stored language code, "zh" if none was saved, is applied to
        // the base context so every resource lookup on this screen uses it. HelpActivity reads the
        // same key.
        String locale = SpUtils.getString("app_lanuage", "zh");
        LogUtil.e(TAG, "--------locale----1-------:" + locale);


        super.attachBaseContext(LanguageUtil.attachBaseContext(base, locale));
    }


    /**
     * 请求移动数据网络，并将进程绑定到该网络
     */

    protected void forceSendRequestByMobileData() {
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            // Only from API 24 on, and only while SocketUtils records no cellular network, so a
            // request already answered is not repeated.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (SocketUtils.mobileNetwork == null) {
                    NetworkRequest.Builder builder = new NetworkRequest.Builder();
                    // Asks for a cellular link that can reach the internet, whatever Wi-Fi is
                    // doing.
                    builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                    NetworkRequest request = builder.build();
                    ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            LogUtil.e(TAG, "-----------------:" + "SocketUtils--置为Mobile");
                            // Stored in SocketUtils so other code can see the current mobile
                            // network; onLost resets it to null, which lets a later call request
                            // again.
                            SocketUtils.setMobileNetWork(network);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Binding the process sends its later sockets over this network
                                // instead of the default one.
                                connectivityManager.bindProcessToNetwork(network);
                            } else {
                                ConnectivityManager.setProcessDefaultNetwork(network);
                            }
                        }

                        @Override
                        public void onLost(@NonNull Network network) {
                            super.onLost(network);
                            LogUtil.e(TAG, "-----------------:" + "SocketUtils--置空");
                            SocketUtils.setMobileNetWork(null);
                        }
                    };
                    connectivityManager.requestNetwork(request, callback);
                }
            }
        }

    }

}
