/*
 * Drives the program's brick link from the brick's end of a loopback socket. Each test opens a
 * server on a free port, points nxt.port at it and clicks Connect so that the program dials in.
 * The test then exchanges 4-byte ints with the program: command writes ints and has the program
 * handle one command, and received collects what the program sent back. The tests check the board,
 * the window's controls and those replies, covering moves, reset, settings, a lost link and the
 * column dialog.
 */
package privivel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Play and settings through the brick, which the test plays on a loopback port that nxt.port names. */
public class BrickConnectionTest {
	private ServerSocket server;
	private Socket brick;
	private DataInputStream fromProgram;
	private DataOutputStream toProgram;
	private FourGUI gui;
	private FourGameManager game;

	@Before
	public void connect() throws IOException {
		// Port 0 lets the system pick a free port, and a backlog of 1 is enough because only the
		// program connects.
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// This is set before Connect is clicked, because connectTo reads nxt.port when it
		// connects.
		System.setProperty("nxt.port", String.valueOf(server.getLocalPort()));
		gui = new FourGUI();
		game = new FourGameManager(gui);
		gui.setFourGameManager(game);
		gui.connect.doClick();
		assertTrue(game.brickCon.isConnected());
		// The program's socket is already queued in the backlog, so accept returns at once even
		// though Connect finished first.
		brick = server.accept();
		// The 300 ms read timeout is what ends received(); without it, readInt would block once
		// the program stops sending.
		brick.setSoTimeout(300);
		fromProgram = new DataInputStream(brick.getInputStream());
		toProgram = new DataOutputStream(brick.getOutputStream());
	}

	@After
	public void close() throws IOException {
		brick.close();
		server.close();
		gui.dispose();
	}

	/** Sends the ints, then lets the program read one command. */
	private void command(int... ints) throws IOException {
		for (int i : ints) {
			toProgram.writeInt(i);
		}
		// The ints are flushed before processInput reads, so the whole command is already on the
		// socket.
		toProgram.flush();
		game.brickCon.processInput(game.board, gui);
	}

	/** All ints the program has sent until it stays silent. */
	private int[] received() throws IOException {
		List<Integer> ints = new ArrayList<Integer>();
		try {
			while (true) {
				ints.add(fromProgram.readInt());
			}
		} catch (SocketTimeoutException e) {
			// A timeout is the normal end; an end of stream or any other IOException propagates
			// and fails the test.
			return ints.stream().mapToInt(Integer::intValue).toArray();
		}
	}

	/** The first component in the container that matches, depth first. */
	private static Component find(Container container, Predicate<Component> match) {
		for (Component component : container.getComponents()) {
			// A matching component is returned before its children are looked at; a container that
			// does not match is searched recursively.
			Component found = match.test(component) ? component
					: component instanceof Container ? find((Container) component, match) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void connectWithoutBrickFails() throws IOException {
		BrickConnection link = new BrickConnection(false);
		// The port is taken and then freed, so nothing listens on it and the connection is
		// refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty("nxt.port", String.valueOf(closed.getLocalPort()));
		closed.close();
		assertFalse(link.Connect());
		assertFalse(link.isConnected());
	}

	@Test
	public void movesTurnRequestAndWinFromBrick() throws IOException {
		for (int i = 0; i < 3; i++) {
			command(-102, 0);
		}
		// The third chip sits in row 3, so rows count down from 5 at the bottom: 5, 4, 3.
		assertEquals(2, game.board.getField(6, 3));
		// the computer blocks local column 6, which travels as 0; the shared board stays as it was
		command(-106);
		// The reply to -106 is -101 followed by the chosen column.
		assertArrayEquals(new int[] { -101, 0 }, received());
		assertEquals(3, game.board.getNumberOfChips());
		assertEquals(9, game.board.getField(6, 2));
		// The fourth red chip completes four in a column, and the human's score goes to 1.
		command(-102, 0);
		assertEquals("               Human: 1    4RowBot: 0", gui.label3.getText());
	}

	@Test
	public void resetAndSettingsFromBrick() throws IOException {
		// Brick column 4 lands in local column 6 - 4 = 2, in the bottom row 5.
		command(-101, 4);
		assertEquals(1, game.board.getField(2, 5));
		command(-100);
		assertEquals(0, game.board.getNumberOfChips());
		// After -100 the cell holds 9 again, the value an empty cell has on a fresh board.
		assertEquals(9, game.board.getField(2, 5));
		assertTrue(gui.label1.getText().endsWith("Round No. 1"));
		command(-105, 2);
		assertTrue(gui.loser.isSelected());
		// Code -104 with 1 checks calculate and sets the slider to a maximum of 3 and a value of
		// 2; with 3 it unchecks calculate and the maximum is 10 again.
		command(-104, 1);
		assertTrue(gui.calculate.isSelected());
		assertEquals(3, gui.levelslider.getMaximum());
		assertEquals(2, gui.levelslider.getValue());
		command(-104, 3);
		assertFalse(gui.calculate.isSelected());
		assertEquals(10, gui.levelslider.getMaximum());
		brick.close();
		// With the brick's end closed, the next read fails and processInput leaves the link
		// disconnected.
		game.brickCon.processInput(game.board, gui);
		assertFalse(game.brickCon.isConnected());
	}

	@Test
	public void settingsFromWindow() throws IOException {
		gui.start.doClick();
		assertArrayEquals(new int[] { -103 }, received());
		gui.reset.doClick();
		assertArrayEquals(new int[] { -100 }, received());
		gui.comstart.doClick();
		assertArrayEquals(new int[] { -105, 1 }, received());
		gui.calculate.doClick();
		// Only the last two ints are compared, so any ints sent before -104 0 do not matter.
		int[] sent = received();
		assertArrayEquals(new int[] { -104, 0 }, new int[] { sent[sent.length - 2], sent[sent.length - 1] });
	}

	@Test
	public void manualMoveAfterResetWithVsHuman() throws Exception {
		gui.gamemodus.doClick();
		command(-100);
		for (int i = 0; i < 6; i++) {
			command(-102, 0);
		}
		// processInput does not return until the dialog is answered, so it runs off the test
		// thread as a daemon that cannot keep the JVM alive.
		Thread turn = new Thread(() -> game.brickCon.processInput(game.board, gui));
		turn.setDaemon(true);
		toProgram.writeInt(-106);
		toProgram.flush();
		turn.start();
		JDialog[] dialog = new JDialog[1];
		FourGameManagerTest.waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()
						&& ((JDialog) window).getTitle().equals("4RowBot - Spaltenauswahl")) {
					dialog[0] = (JDialog) window;
				}
			}
			return dialog[0] != null;
		});
		JComboBox<?> columns = (JComboBox<?>) find(dialog[0], c -> c instanceof JComboBox);
		List<Object> offered = new ArrayList<Object>();
		for (int i = 0; i < columns.getItemCount(); i++) {
			offered.add(columns.getItemAt(i));
		}
		// After six chips in brick column 0, the dialog offers six columns, 1 to 6.
		assertEquals(List.of(1, 2, 3, 4, 5, 6), offered);
		columns.setSelectedItem(6);
		((JButton) find(dialog[0], c -> c instanceof JButton && "OK".equals(((JButton) c).getText()))).doClick();
		// The join waits at most 10 s, so a thread that stays blocked cannot hang the test.
		turn.join(10000);
		assertArrayEquals(new int[] { -101, 6 }, received());
	}
}
