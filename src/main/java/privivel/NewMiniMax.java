/*
 * A computer player that searches six plies with minimax. Maximize tries each open column with
 * chip 1, Minimize answers with chip 2, and they alternate on board copies. The root level of
 * Maximize stores its best column in nextMove, which move then plays on the real board. moves
 * counts every position generated and is logged.
 */
package privivel;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class NewMiniMax extends FourPlayer {
	/**
	 * -1 outside a search; only the root level of Maximize writes it.
	 */
	private int nextMove=-1;
	private byte opponentColorValue;
	private int moves;

	
	public NewMiniMax(){
		super.color=Color.YELLOW;
		super.colorValue=1;
		this.opponentColorValue = 2;
	}
	
	@Override
	public PlayingField move(PlayingField board) {
		moves = 0;
		int eval = Maximize(6, 6, new PlayingField(board));
		System.out.println("Es wurden "+moves+" Züge berechnet");
		board.insertChip(colorValue, nextMove);
		DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.GERMAN);
		df.applyPattern("#,###,##0");
		String strMoves = df.format(moves);
		TLog.AddLine("PC:     " + nextMove + "   (" + strMoves + " Züge berechnet) (Eval: )" + eval);
		TLog.AddLine("");
		nextMove=-1;
		return board;
	}
	
	private int Maximize(int levelsToGo, int levels, PlayingField board2){
		ArrayList<Integer> possibleMoves = board2.getPossibleMoves();
		Iterator<Integer> iter = possibleMoves.iterator();
		int max =Integer.MIN_VALUE;
		// Columns arrive centre first, and the strict comparison keeps the earlier column on ties,
		// so equal scores favour the centre.
		while(iter.hasNext()){
			moves++;
			PlayingField board = new PlayingField(board2);
			int column = iter.next();
			board.insertChip(colorValue, column);
			int eval = Integer.MIN_VALUE;
			if (levelsToGo <= 1) {//rekursion ends here
				eval = board.Evaluate(colorValue,3);
			} else if (board.checkWin() == 0) {
				eval = Minimize(levelsToGo - 1, levels, board);
			} else {//Spiel entschieden: frühere Ergebnisse stärker gewichten
				eval = board.Evaluate(colorValue,3);
				// A decided game is weighted by its distance from the root: a win at levelsToGo 5
				// scores 2000000005, one at 3 scores 2000000003, so faster wins and slower losses
				// are preferred.
				eval+=IntSignum(eval)*levelsToGo;
			}
			if (eval > max) {
				max = eval;
				if (levelsToGo == levels) {
					nextMove = column;
				}
			}
			if (levelsToGo == levels) {
				TLog.AddLine("Spalte " + column + ": " + eval);
			}
			
		}
		return max;
	}
		
	private int Minimize(int levelsToGo, int levels, PlayingField board2){
		ArrayList<Integer> possibleMoves = board2.getPossibleMoves();
		Iterator<Integer> iter = possibleMoves.iterator();
		int min = Integer.MAX_VALUE;
		while(iter.hasNext()){
			moves++;
			PlayingField board = new PlayingField(board2);
			int column = iter.next();
			board.insertChip(opponentColorValue, column);
			int eval = Integer.MIN_VALUE;
			if (levelsToGo <= 1) {
				eval = board.Evaluate(colorValue);
			} else if (board.checkWin() == 0){
				eval = Maximize(levelsToGo - 1, levels, board);
			} else {//Spiel entschieden: frühere Ergebnisse stärker gewichten
				eval = board.Evaluate(colorValue,3);
				eval+=IntSignum(eval)*levelsToGo;
			}
			if (eval < min) {
				min = eval;
			}
			
		}
		return min;
	}
	
	private int IntSignum(int value){
		if (value==0) return (0);
		else if (value>0) return (1);
		else return(-1);
	}

}
