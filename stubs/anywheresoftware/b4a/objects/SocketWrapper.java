// Stand-in for the B4A Network library's SocketWrapper (here only its ServerSocketWrapper), written from this app's callers; runs on java.net.ServerSocket and NetworkInterface.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.Collections;

import anywheresoftware.b4a.BA;

public class SocketWrapper {

	public static class ServerSocketWrapper {
		private ServerSocket server;

		/** Opens a server socket on the port, bound to 127.0.0.1 only. No connection is accepted (Listen is not part of this stand-in). */
		public void Initialize(BA ba, int port, String eventName) throws IOException {
			server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		}

		public void Close() throws IOException {
			if (server != null)
				server.close();
			server = null;
		}

		public String GetMyIP() throws SocketException {
			return firstIPv4();
		}

		public String GetMyWifiIP() throws SocketException {
			// In this stub it returns the same address as GetMyIP, whereas the B4A one gives the
			// Wi-Fi network's address.
			return firstIPv4();
		}

		/** This machine's first non-loopback IPv4 address on an interface that is up, else "127.0.0.1". */
		private static String firstIPv4() throws SocketException {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				if (ni.isUp())
					for (InetAddress a : Collections.list(ni.getInetAddresses()))
						if (a instanceof Inet4Address && !a.isLoopbackAddress())
							return a.getHostAddress();
			return "127.0.0.1";
		}
	}
}
