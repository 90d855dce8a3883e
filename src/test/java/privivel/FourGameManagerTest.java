package privivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The game in the window, through one run of FourGameManager.main: its state is static, so the
 * steps run in order and each takes the window as the one before left it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FourGameManagerTest {
	/**
	 * Static because each step continues on the window the step before left it.
	 */
	private static FourGUI gui;

	@BeforeClass
	public static void startMain() {
		// A daemon thread, so main's game loop cannot keep the JVM alive after the tests.
		Thread loop = new Thread(() -> FourGameManager.main(new String[0]));
		loop.setDaemon(true);
		loop.start();
		waitFor(() -> {
			for (Frame frame : Frame.getFrames()) {
				// Only a frame with its manager set counts, since every step reaches the game
				// through it.
				if (frame instanceof FourGUI && ((FourGUI) frame).gamemanager != null) {
					gui = (FourGUI) frame;
				}
			}
			return gui != null;
		});
	}

	static void waitFor(BooleanSupplier condition) {
		// Every wait fails after 30 seconds rather than hanging the run, and the condition is
		// polled every 20 ms.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static PlayingField board() {
		return gui.gamemanager.board;
	}

	/** The human's turn: FourHuman waits for a click that main has not taken yet. */
	private static void waitForHumansTurn() {
		waitFor(() -> gui.isActive && !gui.getTurndone());
	}

	/** Waits for the human's turn, then clicks the board panel at the centre of the column. */
	private static void click(int column) {
		waitForHumansTurn();
		// x = 178 + 40 × column, so column 3 is clicked at x = 298 and column -1 at x = 138,
		// beside the board.
		gui.panel3.dispatchEvent(new MouseEvent(gui.panel3, MouseEvent.MOUSE_PRESSED, 0, 0, 178 + 40 * column, 100, 1, false));
	}

	/** A click against the computer: waits for the human's chip and the computer's answer. */
	private static void play(int column) {
		int chips = board().getNumberOfChips();
		click(column);
		// Game over also ends the wait, since a chip that ends the round gets no answer.
		waitFor(() -> board().getNumberOfChips() >= chips + 2 || FourGameManager.isGameOver());
	}

	private static void newRound() {
		int round = gui.numberOfRounds;
		gui.reset.doClick();
		// Waiting on the counter, not on the click, makes sure the new round has begun before the
		// next step.
		waitFor(() -> gui.numberOfRounds == round + 1);
	}

	/** Starts the round and checks how many chips the computer has set before the first click. */
	private static void startAndExpectComputerChips(int chips) {
		gui.start.doClick();
		waitForHumansTurn();
		assertEquals(chips, board().getNumberOfChips());
		if (chips == 1) {
			assertEquals(1, board().getField(board().getLastInsertedColumn(), 5));
		}
	}

	@Test
	public void step1Start() {
		assertTrue(gui.isShowing());
		assertEquals("4RowBot", gui.getTitle());
		assertTrue(gui.label1.getText().endsWith("Round No. 1"));
		assertEquals("Start", gui.start.getText());
		assertEquals("Connect 4RowBot", gui.connect.getText());
		assertEquals(5, gui.getLevelSlider());
	}

	@Test
	public void step2AgainstComputer() {
		gui.start.doClick();
		play(3);
		assertEquals(2, board().getField(3, 5));
		assertEquals(1, board().getField(3, 4));
		// The slider shows the evaluation for player 2 clamped to ±3000, so 4500 shows as 3000.
		waitFor(() -> gui.evalslider.getValue() == Math.max(-3000, Math.min(3000, board().Evaluate(2))));
		// At most 21 human chips fit in the 42 fields. The leftmost open column is played each
		// time, and the test expects the computer to win first.
		for (int moves = 0; !FourGameManager.isGameOver() && moves < 21; moves++) {
			int column = 0;
			while (board().fullColumn(column)) {
				column++;
			}
			play(column);
		}
		assertTrue(FourGameManager.isGameOver());
		assertEquals(1, board().checkWin());
		waitFor(() -> gui.label3.getText().endsWith("Human: 0    4RowBot: 1"));
	}

	@Test
	public void step3MoveLog() throws Exception {
		// The log must begin with step 2's round, so this step must run right after it.
		List<String> log = Files.readAllLines(Paths.get("logfile.txt"), StandardCharsets.ISO_8859_1);
		assertEquals("Mensch: 3", log.get(0));
		assertTrue(log.get(1).startsWith("PC:     3   (") && log.get(1).contains("(Eval: "));
		assertTrue(log.contains("Game Over! Winner: 1"));
	}

	@Test
	public void step4NewRoundAndScoreboard() {
		newRound();
		assertTrue(gui.label1.getText().endsWith("Round No. 2"));
		assertEquals(0, board().getNumberOfChips());
		// 9 marks an empty field, and all seven columns are open again.
		assertTrue(board().getPossibleMoves().size() == 7 && board().getField(3, 5) == 9);
		assertTrue(gui.label3.getText().endsWith("Human: 0    4RowBot: 1"));
		// a round given up with more than 3 chips scores for 4RowBot
		gui.start.doClick();
		play(0);
		play(1);
		// a click beside the columns chooses none, and New Round still ends the round
		click(-1);
		newRound();
		assertTrue(gui.label3.getText().endsWith("Human: 0    4RowBot: 2"));
	}

	@Test
	public void step5Skill() {
		// at depth 5 (step 2) the computer answered 3 with 3; at depth 2 it answers with 4
		gui.levelslider.setValue(2);
		gui.start.doClick();
		play(3);
		assertEquals(1, board().getField(4, 5));
		newRound();
	}

	@Test
	public void step6AgainstPerson() {
		// Toggled back at the end, so the later steps play against the computer again.
		gui.gamemodus.doClick();
		gui.start.doClick();
		int[] columns = { 0, 1, 0, 1, 0, 1, 0 };
		for (int i = 0; i < columns.length; i++) {
			click(columns[i]);
			int chips = i + 1;
			waitFor(() -> board().getNumberOfChips() == chips);
		}
		assertEquals(2, board().getField(0, 5));
		assertEquals(1, board().getField(1, 5));
		waitFor(() -> gui.label3.getText().endsWith("Human: 1    4RowBot: 2"));
		gui.gamemodus.doClick();
	}

	@Test
	public void step7WhoBegins() {
		// Loser: the person won the last round, so the computer begins
		gui.loser.doClick();
		newRound();
		startAndExpectComputerChips(1);
		// Alternate: turn about, round by round
		gui.alternate.doClick();
		newRound();
		startAndExpectComputerChips(0);
		newRound();
		startAndExpectComputerChips(1);
		// The computer now begins every round, which step 8 relies on.
		gui.comstart.doClick();
		newRound();
		startAndExpectComputerChips(1);
	}

	@Test
	public void step8LastChipWins() throws Exception {
		// at depth 2 with the computer beginning, the person's 21st chip fills the board and wins
		newRound();
		gui.start.doClick();
		for (int column : new int[] { 3, 5, 1, 5, 3, 3, 3, 4, 2, 1, 5, 2, 1, 5, 0, 6, 0, 6, 6, 1, 0 }) {
			play(column);
		}
		assertTrue(board().fullField());
		assertEquals(2, board().checkWin());
		assertTrue(gui.gameover);
		List<String> log = Files.readAllLines(Paths.get("logfile.txt"), StandardCharsets.ISO_8859_1);
		assertEquals("Game Over! Winner: 2", log.get(log.size() - 1));
	}
}
