/*
 * Lets a person choose a move in a Swing dialog that lists the entries from
 * getPossibleMovesFromRightToLeft, then drops this player's chip into the matching board column.
 */
package privivel;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class AskDialogPlayer extends FourPlayer {
	public AskDialogPlayer(byte playerID) {
		this.playerID = playerID;
	}

	@Override
	public PlayingField move(PlayingField board) {
		ArrayList<Integer> prefill = board.getPossibleMovesFromRightToLeft();
		// Cancelling yields null, which re-opens the dialog by recursion; 3 is preselected.
		Integer chosenColumn = (Integer) JOptionPane.showInputDialog(null, "Welche Spalte?", "4RowBot - Spaltenauswahl", JOptionPane.DEFAULT_OPTION, null, prefill.toArray(), Integer.valueOf(3));
		// the dialog lists columns from right to left, so the index is mirrored
		if (chosenColumn != null)
			board.insertChip(playerID, 6 - chosenColumn.intValue());
		else
			return move(board);
		return board;
	}
}
