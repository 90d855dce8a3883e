/*
 * Builds the 4RowBot Swing window: a board panel, a control bar, and a settings column with score
 * labels, an evaluation slider, a level slider and beginner choices. Mouse presses on the board
 * become a column index and a turndone flag, read through getColumn and getTurndone, which stays
 * set until setTurndone clears it. Buttons, radio buttons and the level slider forward choices to
 * the brick through gamemanager.brickCon, while BrickConnection writes back into calculate,
 * levelslider and the radio buttons. setFourGameManager must run before any listener fires, since
 * every listener dereferences gamemanager.
 */
package privivel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FourGUI extends JFrame implements MouseListener {

	JCheckBox gamemodus = new JCheckBox("Vs. Human");
	JCheckBox calculate = new JCheckBox("Calculate on Brick");
	JButton start = new JButton("Start");
	JButton reset = new JButton("New Round");
	JButton connect = new JButton("Connect 4RowBot");
	JRadioButton humanstart = new JRadioButton("Human");
	JRadioButton comstart = new JRadioButton("4RowBot");
	JRadioButton loser = new JRadioButton("Loser");
	JRadioButton alternate = new JRadioButton("Alternate");
	ButtonGroup radiogroup = new ButtonGroup();
	ButtonListener listener = new ButtonListener();
	RadioListener radioListener = new RadioListener();
	ChangeListener sliderListener = new SliderListener();
	JTextArea textarea1;
	JPanel panel1, panel2, panel21, panel22, panel23, panel24, panel3;
	JLabel label1, label2, label3, label4;
	/**
	 * Shows an evaluation from -3000 to 3000, negative toward the 4RowBot label and positive
	 * toward Human.
	 */
	JSlider evalslider;
	/**
	 * Spans 1 to 10 for PC-side search, or 1 to 3 when calculate is selected; BrickConnection also
	 * rewrites it.
	 */
	JSlider levelslider;

	Image picture;
	Image offscreen;
	FourGameManager gamemanager;

	boolean gameover = false;
	boolean isActive;
	boolean turndone = false;
	/**
	 * true plays against fourMiniMax on reset and false against the dialog player; each click on
	 * the Vs. Human checkbox flips it.
	 */
	boolean playmode = true;
	boolean starter = false;
	boolean resets = true;

	/**
	 * -1 after a press that hits no column, otherwise 0 to 6.
	 */
	int column;
	/**
	 * 1 when Human starts and 2 when 4RowBot starts; Loser and Alternate leave it unchanged.
	 */
	int beginners = 1;
	int yellowred = 0;
	int losernumber = 0;
	int counter = 1;
	int humanwins = 0;
	int rowBotwins = 0;
	int numberOfRounds = 0;

	/**
	 * Lays out the panels only; gamemanager is still null here, so PlayingFieldGUI receives null
	 * until setFourGameManager supplies the manager.
	 */
	public FourGUI() {

		setSize(820, 400);
		setResizable(false);
		setTitle("4RowBot");
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		panel1 = new JPanel();
		panel1.setBackground(Color.BLACK);
		getContentPane().add(panel1, BorderLayout.SOUTH);

		panel2 = new JPanel();
		panel2.setBackground(Color.GRAY);
		panel2.setBorder(new TitledBorder(new EtchedBorder(),
				"Game Statistics & Settings"));
		panel2.setLayout(new GridLayout(4, 1, 0, 0));
		getContentPane().add(panel2, BorderLayout.EAST);

		panel21 = new JPanel();
		panel21.setLayout(new GridLayout(4, 1, 0, 0));
		panel2.add(panel21);

		panel22 = new JPanel();
		panel22.setBorder(new TitledBorder(new EtchedBorder(), "Game Trend"));

		evalslider = new JSlider(JSlider.HORIZONTAL, -3000, 3000, 0);
		evalslider.setMinorTickSpacing(200);
		evalslider.setMajorTickSpacing(1000);
		evalslider.setPaintTicks(true);
		Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
		labelTable.put(-2000, new JLabel("4RowBot"));
		labelTable.put(2000, new JLabel("Human"));
		evalslider.setLabelTable(labelTable);
		evalslider.setPaintLabels(true);
		panel22.add(evalslider);
		panel2.add(panel22);

		panel23 = new JPanel();
		panel23.setBorder(new TitledBorder(new EtchedBorder(),
				"4RowBot Skills"));
		panel23.setBackground(Color.LIGHT_GRAY);

		levelslider = new JSlider(JSlider.HORIZONTAL, 1, 10, 5);
		levelslider.setMinorTickSpacing(1);
		levelslider.setMajorTickSpacing(5);
		levelslider.setPaintTicks(true);
		Hashtable<Integer, JLabel> labelTable2 = new Hashtable<Integer, JLabel>();
		labelTable2.put(2, new JLabel("Easy"));
		labelTable2.put(9, new JLabel("Expert"));
		levelslider.setLabelTable(labelTable2);
		levelslider.setPaintLabels(true);
		levelslider.setSnapToTicks(true);
		panel23.add(levelslider);
		panel2.add(panel23);

		panel24 = new JPanel();
		panel24.setBorder(new TitledBorder(new EtchedBorder(), "Beginner"));
		panel24.setBackground(Color.LIGHT_GRAY);
		panel24.setLayout(new GridLayout(2, 1, 0, 0));
		panel2.add(panel24);

		label1 = new JLabel();
		label1.setText("                        Round No. 0");
		label1.setForeground(Color.RED);
		panel21.add(label1);
		label2 = new JLabel();
		label2.setText("                        No. of Wins:");
		panel21.add(label2);
		label3 = new JLabel();
		label3.setText("               Human: 0    4RowBot: 0");
		panel21.add(label3);
		label4 = new JLabel();
		label4.setText(" ");
		panel21.add(label4);

		panel3 = new PlayingFieldGUI(gamemanager);
		getContentPane().add(panel3);
		panel3.setBorder(new TitledBorder(new EtchedBorder(), "Visualization"));
		panel3.addMouseListener(this);

		gamemodus.addActionListener(listener);
		start.addActionListener(listener);
		reset.addActionListener(listener);
		connect.addActionListener(listener);
		calculate.addActionListener(listener);
		// Only a successful Connect in ButtonListener enables it.
		calculate.setEnabled(false);
		humanstart.setSelected(true);
		radiogroup.add(humanstart);
		radiogroup.add(comstart);
		radiogroup.add(loser);
		radiogroup.add(alternate);
		humanstart.addActionListener(radioListener);
		humanstart.setBackground(Color.LIGHT_GRAY);
		comstart.addActionListener(radioListener);
		comstart.setBackground(Color.LIGHT_GRAY);
		loser.addActionListener(radioListener);
		loser.setBackground(Color.LIGHT_GRAY);
		alternate.addActionListener(radioListener);
		alternate.setBackground(Color.LIGHT_GRAY);
		levelslider.addChangeListener(sliderListener);

		panel1.add(gamemodus);
		panel1.add(start);
		panel1.add(reset);
		panel1.add(connect);
		panel1.add(calculate);
		panel24.add(humanstart);
		panel24.add(comstart);
		panel24.add(loser);
		panel24.add(alternate);
	}

	@Deprecated
	public void setStarterLabel() {
		panel3.repaint();
	}

	public void paint(Graphics g) {
		super.paint(g);

	}

	/**
	 * Draws the background image and one 30-pixel disc per occupied cell, with the first array
	 * index stepping along x, so cell (2,3) is drawn at 248,196. Value 1 is yellow, 2 is red, and
	 * anything else stays empty.
	 */
	public void offpaint(Graphics g) {

		g.drawImage(picture, 160, 67, this);

		if (gamemanager != null) {
			for (int i = 0; i < gamemanager.board.playingarray.length; i++)
				for (int j = 0; j < gamemanager.board.playingarray[0].length; j++) {
					if (gamemanager.board.getField(i, j) == 1) {
						g.setColor(Color.YELLOW);
						g.fillOval(i * 40 + 168, j * 40 + 76, 30, 30);
					} else if (gamemanager.board.getField(i, j) == 2) {
						g.setColor(Color.RED);
						g.fillOval(i * 40 + 168, j * 40 + 76, 30, 30);
					}
				}
		}

		if (gameover) {
			g.setColor(Color.green);
			g.setFont(new Font(null, Font.ITALIC, 50));
			g.drawString("Game over! Sieger ist Rot!", 170, 200);
		}
	}

	/**
	 * Only accepted while the game is not over and input is active. The press must fall inside the
	 * board box and within 10 pixels of a column centre 178, 218, ..., 418, so x = 225 gives
	 * column 1, while x = 200 hits no centre and leaves column at -1. turndone is only ever set
	 * true here.
	 */
	public void mousePressed(MouseEvent e) {

		if (gameover == false && isActive) {
			column = -1;

			// map the click position onto one of the board columns
			if (e.getX() > 156 && e.getX() < 436 && e.getY() > 28
					&& e.getY() < 265) {
				for (int j = 178; j < 438; j = j + 40) {
					if (e.getX() < j + 10 && e.getX() > j - 10) {
						column = (j - 178) / 40;
						turndone = true;
					}
				}
			}
		}
		repaint();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}
	
	/**
	 * The if blocks are independent, so only the one matching the event source runs.
	 */
	private class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object source = event.getSource();

			if (source == gamemodus) {
				playmode = !playmode;
			}

			if (source == start) {
				starter = true;
				gamemanager.brickCon.SendGameStart();

			}

			if (source == reset) {
				// Flags the reset before SendGameReset rebuilds the player and repaints.
				setReset(true);
				gamemanager.brickCon.SendGameReset(gamemanager.gui);
			}

			if (source == calculate) {
				// Switching to 1 to 3 may clamp the value before it is set to 1; each change fires
				// SliderListener, which, with calculate now selected and the brick connected,
				// sends the level, ending at 1 - 1 = 0.
				if (calculate.isSelected()) {
					levelslider.setMaximum(3);
					levelslider.setMinorTickSpacing(1);
					levelslider.setMajorTickSpacing(3);
					levelslider.setPaintTicks(true);
					Hashtable<Integer, JLabel> labelTable2 = new Hashtable<Integer, JLabel>();
					labelTable2.put(1, new JLabel("Easy"));
					labelTable2.put(2, new JLabel("Medium"));
					labelTable2.put(3, new JLabel("Hard"));
					levelslider.setLabelTable(labelTable2);
					levelslider.setPaintLabels(true);
					levelslider.setSnapToTicks(true);
					levelslider.setValue(1);
					panel23.repaint();

				}
				else {
					// Back to the 1 to 10 scale; SliderListener stays silent because calculate is
					// unselected, so the explicit 3 below is the only message, the code
					// BrickConnection reads as calculate unselected.
					levelslider.setMaximum(10);
					levelslider.setMinorTickSpacing(1);
					levelslider.setMajorTickSpacing(5);
					levelslider.setPaintTicks(true);
					Hashtable<Integer, JLabel> labelTable2 = new Hashtable<Integer, JLabel>();
					labelTable2.put(2, new JLabel("Easy"));
					labelTable2.put(9, new JLabel("Expert"));
					levelslider.setLabelTable(labelTable2);
					levelslider.setPaintLabels(true);
					levelslider.setSnapToTicks(true);
					levelslider.setValue(5);
					panel23.repaint();

					gamemanager.brickCon.SendNewDifficulty(3);				}

			}
			
			if (source == connect) {
				// A successful Connect enables calculate and zeroes the round count, while a
				// failed one changes nothing; the other branch disconnects and re-enables the game
				// buttons.
				if (!gamemanager.brickCon.isConnected()) {
					if (gamemanager.brickCon.Connect()) {
						connect.setText("4RowBot connected..");
						calculate.setEnabled(true);
						
						resetNumbersOfRounds();
					}
				} else {
					gamemanager.brickCon.Disconnect();
					gamemodus.setEnabled(true);
					start.setEnabled(true);
					reset.setEnabled(true);
					connect.setText("Connect");
				}
			}
		}
	}

	/**
	 * Beginner codes sent to the brick are 0 Human, 1 4RowBot, 2 Loser and 3 Alternate, the order
	 * BrickConnection decodes; setBeginnerValue gets 0 for both fixed starters, 1 for Loser and 2
	 * for Alternate.
	 */
	class RadioListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object source = event.getSource();

			if (source == humanstart) {
				beginners = 1;
				gamemanager.brickCon.SendNewBeginner(0);
				gamemanager.setBeginnerValue(0);
			} else if (source == comstart) {
				beginners = 2;
				gamemanager.brickCon.SendNewBeginner(1);
				gamemanager.setBeginnerValue(0);
			} else if (source == loser) {
				gamemanager.setBeginnerValue(1);
				gamemanager.brickCon.SendNewBeginner(2);
			} else if (source == alternate) {
				gamemanager.setBeginnerValue(2);
				gamemanager.brickCon.SendNewBeginner(3);
			}
		}
	}

	/**
	 * Sends only when the brick is connected, calculate is selected and the drag has ended; slider
	 * 1 to 3 goes out as 0 to 2, which BrickConnection turns back with +1.
	 */
	class SliderListener implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			if (event.getSource() == levelslider && gamemanager.brickCon.isConnected() && calculate.isSelected()) {
				if (!levelslider.getValueIsAdjusting()) {
					gamemanager.brickCon.SendNewDifficulty(levelslider.getValue()-1);
				} 
			}
		}

	}

	/**
	 * 2 counts for Human and 1 for 4RowBot; any other value still gives 4RowBot the point when the
	 * board is not full and holds more than 3 chips, so a full board scores nobody.
	 */
	public void givePointToWinner(int numberOfWinner) {
		if (numberOfWinner == 2) {
			humanwins++;
		} else if (numberOfWinner == 1) {
			rowBotwins++;
		} else if (!gamemanager.board.fullField() && gamemanager.board.getNumberOfChips() > 3) {
			rowBotwins++;
		} 
		label3.setText("               Human: " + humanwins + "    4RowBot: "
				+ rowBotwins);
	}

	/**
	 * Pre-increments, so the first call after resetNumbersOfRounds shows Round No. 1; resetting
	 * alone does not update the label.
	 */
	public void setNumOfRound() {
		label1.setText("                        Round No. " + (++numberOfRounds));
	}

	/**
	 * JSlider keeps the value within -3000 to 3000.
	 */
	public void setEvalSlider(int value) {
		evalslider.setValue(value);
		panel22.repaint();
	}

	public int getLevelSlider() {
		return levelslider.getValue();
	}

	public void setGameOver(boolean gameover) {
		this.gameover = gameover;
	}

	/**
	 * Also hands the manager to the board panel, which was built with null.
	 */
	public void setFourGameManager(FourGameManager gamemanager) {
		this.gamemanager = gamemanager;
		((PlayingFieldGUI) panel3).SetGamemanager(gamemanager);
	}

	public boolean getTurndone() {
		return turndone;
	}

	public void setTurndone(boolean turndone) {
		this.turndone = turndone;
	}

	public int getColumn() {
		return column;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public boolean getReset() {
		return resets;
	}

	public void setReset(boolean resets) {
		this.resets = resets;
	}

	public boolean getPlaymode() {
		return playmode;
	}

	public boolean getStarter() {
		return starter;
	}

	public void setStarter(boolean starter) {
		this.starter = starter;
	}

	public int getBeginners() {
		return beginners;
	}

	public void setLoser(int loser) {
		this.losernumber = loser;
	}

	public void setRadioButtonStart() {
		humanstart.setSelected(true);
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}
	
	public void resetNumbersOfRounds() {
		numberOfRounds = 0;
	}
}
