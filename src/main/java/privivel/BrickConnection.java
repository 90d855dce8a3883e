/*
 * Links the PC to an NXT brick over USB as a stream of ints: a negative command code, sometimes
 * followed by one argument int. The Send methods write only while connected, and processInput
 * blocks for one command and applies it to the shared PlayingField and the FourGUI controls.
 * Columns cross the link mirrored as 6 minus the board column, and player answers the brick's
 * PCS_TURN requests.
 */
package privivel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.JLabel;

import lejos.pc.comm.NXTConnector;

public class BrickConnection {

	private boolean useBluetooth = false;
	private boolean isConnected = false;
	NXTConnector connection = null;
	DataOutputStream outStream = null;
	DataInputStream inStream = null;
	/**
	 * Command codes run from -100 to -107, and RESET shares the offset value -100.
	 */
	private final int CodeOffset = -100;
	private final int RESET = CodeOffset;
	private final int MOVE_PLAYER_ONE = -101;
	private final int MOVE_PLAYER_TWO = -102;
	private final int GAME_START = -103;
	private final int NEW_DIFFICULTY = -104;
	private final int NEW_BEGINNER = -105;
	private final int PCS_TURN = -106;
	private final int DUMMY = -107;
	/**
	 * Search level for rebuilt fourMiniMax players; it stays 0 until setAIlevel is called.
	 */
	private int KIlevel;
	/**
	 * Answers PCS_TURN requests; it starts as fourMiniMax(5) and is replaced on each reset.
	 */
	private FourPlayer player;

	public BrickConnection(boolean useBluetooth) {
		this.useBluetooth = useBluetooth;
		player = new fourMiniMax(5);
	}

	public boolean isConnected() {
		return isConnected;
	}

	public void useBluetooth(boolean useBluetooth) {
		this.useBluetooth = useBluetooth;
	}

	/**
	 * Opens and caches the streams only once; a call while connected just returns true without
	 * reconnecting.
	 */
	public boolean Connect() {
		if (isConnected == false) {
			connection = new NXTConnector();

			if (!connection.connectTo("usb://")) {
				System.err.println("No NXT find using USB");
				return false;
			}

			isConnected = true;

			inStream = connection.getDataIn();
			outStream = connection.getDataOut();

			return true;
		}
		return isConnected;
	}

	public void Disconnect() {
		isConnected = false;

		try {
			inStream.close();
			outStream.close();
			connection.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a column tagged as player one's move; on a write failure it only clears isConnected
	 * and does not close the streams as the other senders do.
	 */
	public void SendMove(byte column) {
		if (isConnected) {
			try {
				outStream.writeInt(MOVE_PLAYER_ONE);
				outStream.writeInt(column);
				outStream.flush();
			} catch (IOException e) {
				isConnected = false;
			}
		}
	}
	
	/**
	 * After the reset code, the player is rebuilt as fourMiniMax at KIlevel in play mode true,
	 * else as a dialog player for chip 1; the repaint runs even when disconnected.
	 */
	public void SendGameReset(FourGUI gui) {
		if (isConnected) {
			try {
				outStream.writeInt(RESET);
				outStream.flush();
			} catch (IOException e) {
				Disconnect();
			}
			
			if (gui.getPlaymode()) {
				player = new fourMiniMax(KIlevel);
			} else {
				player = new AskDialogPlayer((byte) 1);				
			}
		}
		gui.repaint();
		
	}
	
	public void SendDummy() {
		if (isConnected) {
			try {
				outStream.writeInt(DUMMY);
				outStream.flush();
			} catch (IOException e) {
				Disconnect();
			}
		}
	}

	public void SendGameStart() {
		if (isConnected) {
			try {
				outStream.writeInt(GAME_START);
				outStream.flush();
			} catch (IOException e) {
				Disconnect();
			}
		}
	}

	public void SendNewDifficulty(int newDifficulty) {
		if (isConnected) {
			try {
				outStream.writeInt(NEW_DIFFICULTY);
				outStream.writeInt(newDifficulty);
				outStream.flush();
			} catch (IOException ioe) {
				Disconnect();
			}
		}
	}

	public void SendNewBeginner(int beginnerCode) {
		if (isConnected) {
			try {
				outStream.writeInt(NEW_BEGINNER);
				outStream.writeInt(beginnerCode);
				outStream.flush();
			} catch (IOException ioe) {
				Disconnect();
			}
		}
	}

	/**
	 * Handles exactly one command per call, and each command that carries an argument reads it
	 * right after the code, which keeps the stream aligned. A read or write failure only marks the
	 * link down.
	 */
	public void processInput(PlayingField board, FourGUI gui) {
		try {
			int command = inStream.readInt();
			if (command == PCS_TURN && player != null) {
				// The AI searches a copy, so the shared board is not changed here and only the
				// chosen column is sent.
				PlayingField tempBoard = new PlayingField(board);
				tempBoard = player.move(tempBoard);
				
				outStream.writeInt(MOVE_PLAYER_ONE);
				// Mirrors the chosen column, so board column 2 goes out as 4.
				outStream.writeInt(6 - tempBoard.getLastInsertedColumn());
				outStream.flush();
			}
			
			if (command == MOVE_PLAYER_ONE) {
				int column = inStream.readInt();
				// Brick column 0 lands in board column 6.
				board.insertChip((byte) 1, 6 - column);
				
				if (board.checkWin() != 0) {
					gui.givePointToWinner(board.checkWin());
				}
				
				gui.repaint();
			}
			if (command == MOVE_PLAYER_TWO) {
				int column = inStream.readInt();
				board.insertChip((byte) 2, 6 - column);
				
				if (board.checkWin() != 0) {
					gui.givePointToWinner(board.checkWin());
				}
				gui.repaint();
			}
			if (command == RESET) {
				if (gui.getPlaymode()) {
					player = new fourMiniMax(KIlevel);
				} else {
					player = new AskDialogPlayer((byte) 1);				
				}
				board.Reset();
				gui.setNumOfRound();
				gui.repaint();
			}
			if (command == GAME_START) {
				gui.repaint();
			}
			if (command == NEW_BEGINNER) {
				int newBeginner = inStream.readInt();
				// Codes 0 to 3 match those RadioListener sends; setSelected fires no ActionEvent,
				// so nothing is sent back.
				if (newBeginner == 0)
					gui.humanstart.setSelected(true);
				else if (newBeginner == 1)
					gui.comstart.setSelected(true);
				else if (newBeginner == 2)
					gui.loser.setSelected(true);
				else if (newBeginner == 3)
					gui.alternate.setSelected(true);
			}
			if (command == NEW_DIFFICULTY) {
				int newDifficulty = inStream.readInt();
				System.out.println(newDifficulty);
				// 3 matches the SendNewDifficulty(3) sent when calculate is unchecked; the slider
				// returns to its 1 to 10 scale.
				if (newDifficulty == 3) {
					gui.calculate.setSelected(false);
					
					gui.levelslider.setMaximum(10);
					gui.levelslider.setMinorTickSpacing(1);
					gui.levelslider.setMajorTickSpacing(5);
					gui.levelslider.setPaintTicks(true);
					Hashtable<Integer, JLabel> labelTable2 = new Hashtable<Integer, JLabel>();
					labelTable2.put( 2, new JLabel("Easy") );
					labelTable2.put( 9, new JLabel("Expert") );
					gui.levelslider.setLabelTable( labelTable2 );
					gui.levelslider.setPaintLabels(true);
					gui.levelslider.setSnapToTicks(true);
					gui.levelslider.setValue(1);
				} else {
					// Other values are brick levels 0 to 2 shown as slider 1 to 3, so 1 becomes
					// Medium. Because calculate is selected first, these slider changes run
					// SliderListener, which sends the level back while connected.
					gui.calculate.setSelected(true);
					
					gui.levelslider.setMaximum(3);
					gui.levelslider.setMinorTickSpacing(1);
					gui.levelslider.setMajorTickSpacing(3);
					gui.levelslider.setPaintTicks(true);
					Hashtable<Integer, JLabel> labelTable2 = new Hashtable<Integer, JLabel>();
					labelTable2.put( 1, new JLabel("Easy") );
					labelTable2.put( 2, new JLabel("Medium") );
					labelTable2.put( 3, new JLabel("Hard") );
					gui.levelslider.setLabelTable( labelTable2 );
					gui.levelslider.setPaintLabels(true);
					gui.levelslider.setSnapToTicks(true);
					gui.levelslider.setValue(newDifficulty+1);
				}
			}

		} catch (IOException e) {
			isConnected = false;
		}
	}
	
	/**
	 * Only stores the level; it takes effect at the next reset or RESET command.
	 */
	public void setAIlevel(int level) {
		KIlevel = level;
	}
}
