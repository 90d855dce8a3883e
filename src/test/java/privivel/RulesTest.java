/*
 * Checks the game's rules without a window loop or a connection. board builds PlayingField
 * positions from text rows, and winAfter swaps the digits so that one pattern tests both players.
 * The tests cover four in a row in each direction, full columns and boards, the sign of Evaluate,
 * the moves of fourMiniMax and NewMiniMax on fixed positions, and the window's click-to-column
 * mapping and scoring.
 */
package privivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.Test;

/** The rules of the game: the board, both computer players, and the window's own logic. */
public class RulesTest {

	/** A board from its rows, top row first: '1' yellow, '2' red, '.' empty. */
	private static PlayingField board(String... rows) {
		PlayingField board = new PlayingField();
		for (int row = 0; row < 6; row++) {
			for (int column = 0; column < 7; column++) {
				// Row 0 of the text is the board's top row, and a digit becomes its chip value,
				// for example '2' - '0' = 2.
				char chip = rows[row].charAt(column);
				if (chip != '.') {
					board.setField(column, row, (byte) (chip - '0'));
				}
			}
		}
		return board;
	}

	private static final String EMPTY = ".......";

	/** Yellow can win in column 5, red threatens to win in column 3. */
	private static final PlayingField WIN_OR_BLOCK = board(EMPTY, EMPTY, EMPTY, ".....1.", ".....1.", "222..1.");
	/** Red threatens to win in column 3, yellow has no four to make. */
	private static final PlayingField BLOCK = board(EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, "222..11");

	/** Drops the player's chip into the column of a board whose '1' are the player's and '2' the other's. */
	private static int winAfter(int player, int column, String... rows) {
		for (int row = 0; row < rows.length; row++) {
			// For player 2, '1' becomes 'p' and then '2', while '2' becomes '1'; going through 'p'
			// stops the second replace from undoing the first.
			rows[row] = rows[row].replace('1', 'p').replace('2', (char) ('0' + 3 - player)).replace('p', (char) ('0' + player));
		}
		PlayingField board = board(rows);
		board.insertChip((byte) player, column);
		return board.checkWin();
	}

	@Test
	public void checkWinInAllDirectionsForBothPlayers() {
		for (int player = 1; player <= 2; player++) {
			// The first four patterns win horizontally, vertically and along both diagonals; for
			// example, the chip in column 3 lands in row 2 and completes the cells (0,5), (1,4),
			// (2,3), (3,2).
			assertEquals(player, winAfter(player, 2, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, "11.1..."));
			assertEquals(player, winAfter(player, 0, EMPTY, EMPTY, EMPTY, "1......", "1......", "1......"));
			assertEquals(player, winAfter(player, 3, EMPTY, EMPTY, EMPTY, "..12...", ".122...", "1222..."));
			assertEquals(player, winAfter(player, 3, EMPTY, EMPTY, EMPTY, "...21..", "...221.", "...2221"));
			// The chip in column 6 makes only three in a row, and in the next pattern the vertical
			// four is broken by the other colour, so checkWin gives 0.
			assertEquals(0, winAfter(player, 6, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, "1...11."));
			assertEquals(0, winAfter(player, 0, EMPTY, EMPTY, "2......", "1......", "1......", "1......"));
		}
	}

	@Test
	public void fullColumnFullFieldAndEvaluate() {
		// Only row 0 is empty, so fullField stays false until each of the 7 columns has taken one
		// more chip.
		PlayingField board = board(EMPTY, "1122112", "2211221", "1122112", "2211221", "1122112");
		assertFalse(board.fullField());
		assertTrue(board.insertChip((byte) 2, 0));
		// Column 0 is now full, so a further chip is refused and insertChip returns false.
		assertFalse(board.insertChip((byte) 1, 0));
		assertFalse(board.fullField());
		for (int column = 1; column < 7; column++) {
			board.insertChip((byte) 1, column);
		}
		assertTrue(board.fullField());
		// Red's three in the bottom row makes the score positive for player 2 and negative for
		// player 1.
		assertTrue(BLOCK.Evaluate(2) > 0);
		assertTrue(BLOCK.Evaluate(1) < 0);
	}

	@Test
	public void fourMiniMaxTakesWinBlocksLossPlaysOpenColumns() {
		// Taking the win in column 5 comes before blocking red's threat in column 3.
		assertEquals(5, new fourMiniMax(3).move(new PlayingField(WIN_OR_BLOCK)).getLastInsertedColumn());
		assertEquals(3, new fourMiniMax(3).move(new PlayingField(BLOCK)).getLastInsertedColumn());
		PlayingField oneOpen = board("221122.", "1122112", "2211221", "1122112", "2211221", "1122112");
		// With only column 6 open, even a depth of 5 returns that move.
		assertEquals(6, new fourMiniMax(5).move(oneOpen).getLastInsertedColumn());
	}

	@Test
	public void newMiniMaxTakesWinBlocksLoss() {
		PlayingField win = new NewMiniMax().move(new PlayingField(WIN_OR_BLOCK));
		assertEquals(5, win.getLastInsertedColumn());
		// checkWin is 1, so the returned board already holds the yellow four.
		assertEquals(1, win.checkWin());
		assertEquals(3, new NewMiniMax().move(new PlayingField(BLOCK)).getLastInsertedColumn());
	}

	@Test
	public void clickToColumnAndPointToWinner() {
		FourGUI gui = new FourGUI();
		FourGameManager game = new FourGameManager(gui);
		gui.setFourGameManager(game);
		gui.setActive(true);
		// By the click helper's layout, column c is centred at x = 178 + 40c, so 225 falls in
		// column 1, and 198, halfway between columns 0 and 1, falls in none.
		gui.mousePressed(new MouseEvent(gui.panel3, MouseEvent.MOUSE_PRESSED, 0, 0, 225, 100, 1, false));
		assertEquals(1, gui.getColumn());
		gui.setTurndone(false);
		gui.mousePressed(new MouseEvent(gui.panel3, MouseEvent.MOUSE_PRESSED, 0, 0, 198, 100, 1, false));
		assertEquals(-1, gui.getColumn());
		// A click that matches no column leaves the turn not done.
		assertFalse(gui.getTurndone());

		gui.givePointToWinner(2);
		gui.givePointToWinner(1);
		assertEquals("               Human: 1    4RowBot: 1", gui.label3.getText());
		for (int column = 0; column < 3; column++) {
			game.board.insertChip((byte) 2, column);
		}
		// A 0 with 3 chips on the board scores for nobody, but once a fourth chip is on the board,
		// a 0 gives 4RowBot the point.
		gui.givePointToWinner(0);
		assertEquals("               Human: 1    4RowBot: 1", gui.label3.getText());
		game.board.insertChip((byte) 1, 3);
		gui.givePointToWinner(0);
		assertEquals("               Human: 1    4RowBot: 2", gui.label3.getText());
		gui.dispose();
	}
}
