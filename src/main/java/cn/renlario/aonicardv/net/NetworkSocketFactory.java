/*
 * Supplies sockets tied to one Android Network, so a client using this factory sends its traffic
 * over that network instead of the default route. The no-argument createSocket does the work, and
 * the client connects the returned socket itself.
 */
package cn.renlario.aonicardv.net;

import android.net.Network;
import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

public class NetworkSocketFactory extends SocketFactory {

    /**
     * The network that sockets are bound to. A null value leaves sockets unbound.
     */
    private Network mNetwork;

    public NetworkSocketFactory(Network network) {
        this.mNetwork = network;
    }

    // Creates an unconnected socket bound to the given network where supported
    @Override
    public Socket createSocket() throws IOException {
        Socket socket = new Socket();
        try {
            // Binding is only done from API 23 on. Otherwise, or if binding fails, the socket keeps
            // the default route.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mNetwork != null) {
                mNetwork.bindSocket(socket);
            }
        } catch (IOException e) {
            // A failed bind is only logged, so the caller still gets a socket, but one that
            // follows the default route.
            e.printStackTrace();
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return null;
    }
}
