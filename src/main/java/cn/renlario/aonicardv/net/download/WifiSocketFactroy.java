/*
 * A socket factory whose no-argument createSocket returns one socket held in a static field, which
 * must be set first through setSocket. The other overloads open and connect a new socket on each
 * call.
 */
package cn.renlario.aonicardv.net.download;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

public class WifiSocketFactroy extends SocketFactory {

	/**
	 * Static, so every instance shares this socket. createSocket returns null until setSocket has
	 * run.
	 */
	public static Socket socket;

	public void setSocket(Socket socket) {
		WifiSocketFactroy.socket = socket;
	}

	@Override
	public Socket createSocket() {
		return socket;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		return new Socket(host, port);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
		return new Socket(host, port, localHost, localPort);
	}

	@Override
	public Socket createSocket(InetAddress address, int port) throws IOException {
		return new Socket(address, port);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return new Socket(address, port, localAddress, localPort);
	}
}
