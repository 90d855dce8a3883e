package privivel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class PlayingFieldGUI extends JPanel {
	private FourGameManager gamemanager = null; //Spielverwaltung, ermöglicht Zugriff auf Spielfeld
	private Image picture = null;

	PlayingFieldGUI(FourGameManager gamemanager) {
		this.gamemanager = gamemanager;

		// Hintergrundbild des Spielbretts laden
		try {
			// The path is resolved against the working directory. If loading fails, the error is
			// only printed and picture stays null.
			picture = ImageIO.read(new File("4Gewinnt.jpg"));
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * 
	 * @param gamemanager
	 *            Ermöglicht Zugriff auf Spielfeld und Prüfung, ob Spiel fertig ist
	 */
	public void SetGamemanager(FourGameManager gamemanager) {
		this.gamemanager = gamemanager;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Hintergrund setzen
		g.setColor(Color.GRAY);
		// Fills a fixed 1500x1000 area regardless of the panel's actual size.
		g.fillRect(0, 0, 1500, 1000);

		g.drawImage(picture,160,27,this);
		
		// Spielfiguren zeichnen
		// Hinweis: das Spielfeld ist ein zweidimensionales Array
		// Das Spielfeld ist im Vergleich zur grafischen Darstellung um 90 Grad verkippt
		if (gamemanager != null) {
			// The first array index is the horizontal column and the second is the row. Each cell
			// is 40 px apart. For example, i=2, j=1 gives an oval at (248, 76), offset to sit
			// inside the board image drawn at (160, 27).
			for (int i = 0; i < gamemanager.board.playingarray.length; i++) { // Alle Felder prüfen und zeichnen
				for (int j = 0; j < gamemanager.board.playingarray[0].length; j++) {
					// Spieler 1 sind gelbe Felder, Spieler 2 sind rote Felder
					if (gamemanager.board.getField(i,j) == 1) {
						g.setColor(Color.YELLOW);
						g.fillOval(i*40+168,j*40+36,30,30);						
					} else if (gamemanager.board.getField(i, j) == 2) {
						g.setColor(Color.RED);
						g.fillOval(i*40+168,j*40+36,30,30);						
					}
				}
			}
		}

		// The game-over state is read statically, so the banner does not depend on gamemanager
		// being set.
		if (FourGameManager.isGameOver()) {
			g.setColor(Color.green);
			g.setFont(new Font(null, Font.ITALIC, 50));
			g.drawString("Game over!", 170, 200);
		}
	}
}
