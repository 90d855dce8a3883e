package privivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** The move log when logfile.txt cannot be created: in a JVM of its own, so TLog starts anew. */
public class TLogTest {

	@Test
	public void theComputerMovesWhenTheLogCannotBeWritten() {
		File log = new File("logfile.txt");
		log.delete();
		// A directory under the log's name makes the log file impossible to create; the delete
		// comes first so mkdir can succeed.
		assertTrue(log.mkdir());
		try {
			PlayingField board = new fourMiniMax(2).move(new PlayingField());
			assertEquals(1, board.getNumberOfChips());
		} finally {
			log.delete();
		}
	}
}
