// Stand-in for NXTConnector of the leJOS PC library, which no registry serves. The brick's USB link
// becomes a TCP connection to localhost, on the port that the system property nxt.port names.
package lejos.pc.comm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class NXTConnector {
	private Socket socket;
	private DataInputStream dataIn;
	private DataOutputStream dataOut;

	/** Returns false when no port is set or nothing listens there, as when no brick is plugged in. */
	public boolean connectTo(String deviceURL) {
		// This stub ignores the URL, which leJOS uses to pick the brick.
		String port = System.getProperty("nxt.port");
		if (port == null) {
			return false;
		}
		try {
			socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(port));
			dataIn = new DataInputStream(socket.getInputStream());
			dataOut = new DataOutputStream(socket.getOutputStream());
			return true;
		} catch (IOException | NumberFormatException e) {
			return false;
		}
	}

	public DataInputStream getDataIn() {
		return dataIn;
	}

	public DataOutputStream getDataOut() {
		return dataOut;
	}

	public void close() throws IOException {
		socket.close();
	}
}
