/*
 * Base type for players; move receives the current board and returns the board play continues
 * with.
 */
package privivel;

import java.awt.Color;

abstract class FourPlayer {
	protected Color color;
	protected byte colorValue;
	protected byte playerID;
	protected byte opponentID;
	
	protected Color getColor(){
		return color;
	}

	public abstract PlayingField move(PlayingField board);
}
