// Stand-in for the LEGO NXT brick "4RowBot", a device that is not rebuilt here. It knows nothing of
// the game: run with `java stubs/NxtBrick.java PORT`, it listens on localhost at PORT, takes the
// program's connection, sends each whole number typed on standard input as a 4-byte int and prints
// each int that the program sends.
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Scanner;

public class NxtBrick {
	public static void main(String[] args) throws IOException {
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress());
				Socket socket = server.accept()) {
			System.out.println("verbunden");
			DataInputStream in = new DataInputStream(socket.getInputStream());
			Thread reader = new Thread(() -> {
				try {
					while (true) {
						System.out.println(in.readInt());
					}
				} catch (IOException e) {
					System.out.println("Verbindung beendet");
				}
			});
			reader.setDaemon(true);
			reader.start();
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			Scanner input = new Scanner(System.in);
			while (input.hasNextInt()) {
				out.writeInt(input.nextInt());
				out.flush();
			}
		}
	}
}
