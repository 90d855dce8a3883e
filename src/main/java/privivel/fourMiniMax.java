/*
 * The fourMiniMax player picks its column with a depth-limited minimax search using alpha-beta
 * pruning. move copies the board and calls Maximize, which alternates with Minimize until the
 * depth runs out or a win appears. Each branch inserts a chip, scores or recurses, then undoes the
 * chip, so the copy is restored after every branch. Scores always come from Evaluate(playerID).
 * The root Maximize writes the best column into nextMove, which move then plays on the real board.
 */
package privivel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class fourMiniMax extends FourPlayer {
	private byte nextMove = -1;

	@Deprecated
	private byte opponentColorValue;

	/**
	 * Number of plies searched; the int constructor argument is narrowed to byte.
	 */
	private byte treeDepth = 3; // Standardwert
	private int moves; // Zählt berechnete Spielzüge
	
	public fourMiniMax() {
		colorValue = 1;
		
		playerID = 1;
		opponentID = 2;
	}

	public fourMiniMax(int treeDepth) {
		colorValue = 1;
		
		playerID = 1;
		opponentID = 2;
		
		this.treeDepth = (byte)treeDepth;
	}

	@Override
	//alpha beta pruning
	public PlayingField move(PlayingField board) {
		moves = 0;
		int eval;
		int alpha = Integer.MIN_VALUE;
		int beta = Integer.MAX_VALUE;
		
		long startTime = System.currentTimeMillis();
		// Searching on a copy keeps the insert and undo steps of the search off the caller's board
		// until the chosen column is played.
		eval = Maximize(treeDepth,treeDepth, new PlayingField(board),alpha,beta);
		long stopTime = System.currentTimeMillis();
		
		DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.GERMAN);
		df.applyPattern("#,###,##0");
		String strMoves = df.format(moves);
		String strTime = df.format(stopTime - startTime);

		System.out.println("Es wurden " + strMoves + " Zuege in " + strTime + " ms berechnet");

		board.insertChip(playerID, nextMove);

		TLog.AddLine("PC:     " + nextMove +"   (" + strMoves +" Züge berechnet) (Eval: " +eval +" )");
		TLog.AddLine("");

		// Reset so the next call starts without a column left over from this search.
		nextMove = -1;

		return board;
	}

	private int Maximize(int levelsToGo, int levels, PlayingField board,int alpha,int beta) {
		int eval = 0;

		// Hole alle Spalten, in die noch ein Stein eingeworfen werden darf
		ArrayList<Integer> possibleMoves = board.getPossibleMoves();

		// Testet gegen alle möglichen Spielzüge und weiter Spielzüge
		Iterator<Integer> iter = possibleMoves.iterator();

		if (!iter.hasNext()) { // Spiel kann nicht fortgesetzt werden
			return board.Evaluate(playerID);
		}
		
		while (iter.hasNext()) {
			
			moves++;

			int col = iter.next();
			if (!board.insertChip(playerID, col)) {
				System.out.println("Ungültiger Spielsteineinwurf beim Aufabu des Suchbaumes!");
			}

			eval = Integer.MIN_VALUE;

			// At the last ply the position is scored directly, without checking for a win first.
			if (levelsToGo <= 1) {
				eval = board.Evaluate(playerID);
			} else if (board.checkWin() == 0) {
				eval = Minimize(levelsToGo - 1, levels, board,alpha,beta);
			} else { // Gewinner auf board da, dann muss Leveltiefe addiert bzw. subtrahiert werden
				eval = board.Evaluate(playerID);
				// Adds the remaining depth in the direction of the score's sign. For example, 100
				// with levelsToGo 2 becomes 102, and -100 becomes -102, so quicker wins rank
				// higher and quicker losses lower.
				eval = eval + Integer.signum(eval) * levelsToGo;
			}
					
			// Beta cutoff: Minimize above will not allow this branch. The chip is undone before
			// returning so the shared board stays consistent.
			if(eval >= beta) {
				board.UndoMove((byte)col);
				return beta;
			}
			
			if (eval > alpha) {
				alpha = eval;
				// Only the root level records the column to play.
				if (levelsToGo == levels) {
					nextMove = (byte) col;
				}
			}

			// Spieleinwurf rückgängig machen
			board.UndoMove((byte) col);
		}
		return alpha;
	}

	private int Minimize(int levelsToGo, int levels, PlayingField board, int alpha, int beta) {
		int eval;

		// Hole alle Spalten, in die noch ein Stein eingeworfen werden darf
		ArrayList<Integer> possibleMoves = board.getPossibleMoves();

		// Testet gegen alle möglichen Spielzüge und weiter Spielzüge
		Iterator<Integer> iter = possibleMoves.iterator();

		if (!iter.hasNext()) { // Spiel kann nicht fortgesetzt werden
			return board.Evaluate(playerID);
		}
		
		while (iter.hasNext()) {
			
			moves++;

			int col = iter.next();
			if (!board.insertChip(opponentID, col)) {
				System.out.println("Fehler beim Einwurf des Spielsteines beim Aufbau des Suchbaumes!");
			}

			eval = Integer.MIN_VALUE;

			if (levelsToGo <= 1) {
				eval = board.Evaluate(playerID);
			} else if (board.checkWin() == 0) {
				eval = Maximize(levelsToGo - 1, levels, board,alpha,beta);
			} else {
				eval = board.Evaluate(playerID);
				eval = eval + Integer.signum(eval) * levelsToGo;
			}
						
			// Alpha cutoff, mirroring Maximize: the maximizer already has a better option, so the
			// remaining columns are skipped after undoing this chip.
			if(eval <= alpha) {
				board.UndoMove((byte)col);
				return alpha;
			}

			if (eval < beta) {
				beta = eval;

				if (levelsToGo == levels) {
					nextMove = (byte) col;
				}
			}

			// Spieleinwurf rückgängig machen
			board.UndoMove((byte) col);
		}
		return beta;
	}

	@Deprecated
	private int IntSignum(int value) {
		if (value == 0) {
			return 0;
		} else if (value > 0) {
			return 1;
		} else {
			return -1;
		}
	}
}
