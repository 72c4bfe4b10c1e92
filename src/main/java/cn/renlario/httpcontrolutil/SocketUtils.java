/*
 * Steers this process's traffic between Wi-Fi and cellular networks and binds single sockets to
 * one of them. Each force method first reapplies a stored network as the process default, then
 * requests a network of that transport. That request's callback stores the network in the static
 * wifiNetwork or mobileNetwork field when it becomes available and binds the whole process to it,
 * then clears the field when the network is lost. The bindSocketTo methods read those same fields,
 * so they return -1 until a callback or setter has stored a network. All state is static and
 * shared by every caller in the process, and network requests and socket binding are skipped below
 * API 23.
 */
package cn.renlario.httpcontrolutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;

/**
 * 对连上AP后，对切换网络的工具类，包含配置默认网络与流量网络
 */

public class SocketUtils {
    private static String TAG = SocketUtils.class.getSimpleName();
    /**
     * Replaced on every force call and read later by the callbacks, which therefore use the
     * manager from the most recent call.
     */
    private static ConnectivityManager connectivityManager = null;
    /**
     * The Wi-Fi callback currently registered, or null. It is read and written only while holding
     * the SocketUtils class lock, so force calls and onLost do not race while registering and
     * unregistering it.
     */
    private static ConnectivityManager.NetworkCallback wifiNetworkCallback = null;
    /**
     * These fields hold the latest networks stored by the callbacks or setters, and are null when
     * none is known or after the network is lost.
     */
    public static Network  wifiNetwork;
    public static Network mobileNetwork;

    public static void setMobileNetWork(Network network) {
        mobileNetwork = network;
    }

    public static void setWifiNetwork(Network network) {
        wifiNetwork = network;
    }

    /**
     * 重新把默认网络设置为WIFI网络
     */
    private static void switchWIFINetwork() {
        // Only a Wi-Fi network that is already stored is applied; with none stored, the process
        // default is left as it is.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (SocketUtils.wifiNetwork != null) {
                //直接配置默认网络为wifi网络
                ConnectivityManager.setProcessDefaultNetwork(SocketUtils.wifiNetwork);
            }
        }
    }

    public static void forceSendRequestByWifiData(Context context) {
        // Any stored network is applied at once, before the asynchronous request below can report
        // a new one.
        switchWIFINetwork();

        //通过连接管理器绑定进程到网络
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //仅在api23及以上执行
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            try {
                // 构造网络请求对象
                // build the networkRequest for connecting the wifi net
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                //设置具备访问外网的能力
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                //设置网络类型为wifi
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

                NetworkRequest networkRequest = builder.build();

                // 构造网络回调对象
                // 监听网络连接，一旦连接上就绑定到这个网络通道
                ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        // Storing the network and binding the process to it makes sockets opened
                        // afterwards, if they have no binding of their own, go over this Wi-Fi
                        // network.
                        super.onAvailable(network);
                        setWifiNetwork(network);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            connectivityManager.bindProcessToNetwork(network);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        setWifiNetwork(null);
                        synchronized (SocketUtils.class) {
                            // Only the callback still recorded as current unregisters itself. A
                            // callback already replaced by a later force call was unregistered
                            // then, and unregistering it again would throw.
                            if (wifiNetworkCallback == this) {
                                wifiNetworkCallback = null;
                                connectivityManager.unregisterNetworkCallback(this);
                            }
                        }
                    }
                };

                //请求网络，并传入回调
                // request the Network and bind to the both network a network call back
                synchronized (SocketUtils.class) {
                    // Unregistering the previous callback first keeps at most one Wi-Fi request
                    // alive, so repeated calls do not stack requests. The new callback is recorded
                    // only after requestNetwork returns, so a failed request leaves the field
                    // null.
                    if (wifiNetworkCallback != null) {
                        connectivityManager.unregisterNetworkCallback(wifiNetworkCallback);
                        wifiNetworkCallback = null;
                    }
                    connectivityManager.requestNetwork(networkRequest, networkCallback);
                    wifiNetworkCallback = networkCallback;
                }
            } catch (Exception e) {
                // Failures such as a missing permission are only logged, and the caller gets no
                // signal.
                Log.e(TAG, "failed to request wifi network", e);
            }
        }
    }

    /**
     * 配置网络为移动流量网络。
     */
    private static void setNetworkToMobileNetwork() {
        // There is no null check here, unlike the Wi-Fi path. With no mobile network stored,
        // passing null clears the process-wide binding, so traffic follows the system default.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //直接配置默认网络为流量网络
            ConnectivityManager.setProcessDefaultNetwork(SocketUtils.mobileNetwork);
        }
    }

    public static void forceSendRequestByMobileData(Context context) {
        //配置默认网络为流量网络
        setNetworkToMobileNetwork();

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // No cellular callback is tracked, so each call registers a new one, and each stays
            // registered until its own onLost unregisters it.
            try {
                // 构造网络请求对象
                // build the networkRequest for connecting the cellular net
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                //设置具备访问外网的能力
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                //设置网络类型为移动流量
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

                NetworkRequest networkRequest = builder.build();

                // 构造网络回调对象
                // 监听网络连接，一旦连接上就绑定到这个网络通道
                ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        setMobileNetWork(network);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            connectivityManager.bindProcessToNetwork(network);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        setMobileNetWork(null);
                        // Once its network is lost, this callback is gone, so another cellular
                        // request needs another call to forceSendRequestByMobileData.
                        connectivityManager.unregisterNetworkCallback(this);
                    }
                };

                //请求网络，并传入回调
                // request the Network and bind to the both network a network call back
                connectivityManager.requestNetwork(networkRequest, networkCallback);
            } catch (Exception e) {
                Log.e(TAG, "failed to request cellular network", e);
            }
        }
    }

    /**
     * socket绑定到指定的网络
     * 需要api大于等于23(6.0)
     *
     * @param socketfd      对应的socket的fd
     * @param currentWifiId 要绑定的网络
     * @return 0表示绑定成功，其它则失败
     */
    private static int bindSocketToNetwork(int socketfd, Network currentWifiId) {


        // A null network means no callback or setter has stored one yet. That case, API below 23,
        // or any exception during binding all give -1, and only a completed bind gives 0.
        if (currentWifiId == null) {
            return -1;
        }
        //api低于23时不支持绑定
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return -1;
        }
        Log.d(TAG, "" + "start bindSocketToNetwork");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int errno = -1;
            FileDescriptor fd = new FileDescriptor();

            try {
                //通过反射把fd写入FileDescriptor
                Field sField = FileDescriptor.class.getDeclaredField("descriptor");
                sField.setAccessible(true);
                sField.setInt(fd, socketfd);
                // Once bound, the socket's traffic uses this network whatever the process-wide
                // binding is.
                currentWifiId.bindSocket(fd);
                errno = 0;
                Log.d(TAG, "" + "bindSocketToNetwork success:"
                        + " network" + currentWifiId + "+" + "socketfd" + socketfd);
                return errno;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return -1;
    }

    /**
     * Same rules as the descriptor variant, but the Socket is passed to Network.bindSocket
     * directly, with no reflection. A socket that is already connected makes bindSocket throw,
     * which yields -1.
     */
    private static int bindSocketToNetwork(Socket s, Network currentWifiId) {

        if (currentWifiId == null) {
            return -1;
        }
        //api低于23时不支持绑定
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return -1;
        }

        try {
            currentWifiId.bindSocket(s);
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "--------------------------------failed to bind Socket to Net error is :" + e.getMessage());
        }
        return -1;
    }


    //将socket fd绑定到流量网络
    public static int bindSocketToMobileNetwork(int socketfd) {
        // Each public wrapper only picks which stored network to use and passes on the helper's 0
        // or -1.
        return bindSocketToNetwork(socketfd, mobileNetwork);
    }

    //将socket fd绑定到wifi网络
    public static int bindSocketToWifiNetwork(int socketfd) {
        return bindSocketToNetwork(socketfd, wifiNetwork);
    }

    public static int bindSocketToMobileNetwork(Socket s) {
        return bindSocketToNetwork(s, mobileNetwork);
    }

    public static int bindSocketToWifiNetwork(Socket s) {
        return bindSocketToNetwork(s, wifiNetwork);
    }

    /**
     * Closes each argument in order and ignores IOException, so one failing close does not skip
     * the rest. A null argument is not skipped: its NullPointerException escapes and leaves the
     * later ones open.
     */
    public static void closeResources(Closeable... closeable) {
        for (Closeable clo : closeable) {
            try {
                clo.close();
            } catch (IOException e) {

            }
        }
    }

}
