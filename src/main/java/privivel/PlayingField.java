/*
 * A 7-column by 6-row board stored as bytes, with 9 for an empty cell and 1 or 2 for a chip. Row 0
 * is the top, and chips fall toward row 5. Because empty is 9, the sum of a window tells what it
 * holds, which checkWin and the evaluation counters rely on. The copy constructor also carries the
 * last inserted position that checkWin starts from.
 */
package privivel;

import java.util.ArrayList;

public class PlayingField {

	/**
	 * Indexed [column][row].
	 */
	byte[][] playingarray;
	/**
	 * Both stay -1 until a chip is inserted; checkWin finds nothing while either is -1.
	 */
	int lastInsertedColumn=-1;
	int lastInsertedRow = -1;
	/**
	 * Raised by insertChip and lowered by the undo methods; fullField scans the cells instead.
	 */
	int numberOfChips;
	
	public PlayingField() {
		playingarray = new byte[7][6];
		numberOfChips=0;
		for(int x=0; x<7; x++){
			for(int y=0; y<6; y++){
				playingarray[x][y] = 9;
			}	
		}
	}
	
	public PlayingField(PlayingField pf) {
		playingarray = new byte[7][6];
		numberOfChips=pf.numberOfChips;
		lastInsertedColumn=pf.lastInsertedColumn;
		lastInsertedRow=pf.lastInsertedRow;
		for(int x=0; x<7; x++){
			for(int y=0; y<6; y++){
				playingarray[x][y] = pf.playingarray[x][y];
			}	
		}	
	}
	
	/**
	 * Keeps the last inserted position; checkWin still returns 0 afterwards because every window
	 * it sums now holds 9s.
	 */
	public void Reset(){
		for(int x=0; x<7; x++){
			for(int y=0; y<6; y++){
				playingarray[x][y] = 9;
			}	
		}
		numberOfChips = 0;
	}
	
	public boolean fullField(){
		for(int x=0;x<7;x++){
	        for(int y=0;y<6;y++){
	            if(playingarray[x][y] == 9){
	                return false;
	            }
	        }
	    }
		return true;
	}
	
	public void setField(int column, int row, byte value){
		playingarray[column][row] = value;
	}

	public byte getField(int column, int row){
		return playingarray[column][row];
	}
	
	public int getLastInsertedColumn(){
		return lastInsertedColumn;
	}
	
	public int getNumberOfChips(){
		return numberOfChips;
	}
	
	/**
	 * A column is full when its top cell, row 0, is occupied; -1 (no column chosen) also counts as
	 * full, which keeps FourHuman waiting.
	 */
	public boolean fullColumn(int column){
		if (column!=-1) {
			if(getField(column, 0) == 9){
				return false;
			}
		}
		return true;
	}
	
	public boolean insertChip(byte value, int column){
		// Scans upward from the bottom row for the first empty cell; with rows 5 and 4 filled it
		// stops at i=3. A full column returns false and changes nothing.
		int i=5;
		while((i != -1) && (getField(column, i) != 9)){
			i--;
		}
		if(i!=-1){
			setField(column, i, value);
			lastInsertedRow = i;
			lastInsertedColumn = column;
			numberOfChips++;
			return true;
		}
		else return false;
	}

	public byte getFirstEmptyRow(byte column){
    	byte i=5;
		while((i != -1) && (getField(column, i) != 9)){
			i--;
		}
		return i; 
	}
	
	@Deprecated
	public void UndoLastMove(){
        // Empties the cell of the last insertion; the recorded position itself is kept.
        if(lastInsertedColumn!=-1 && lastInsertedRow!=-1){
        	setField(lastInsertedColumn, lastInsertedRow, (byte)9);
        	numberOfChips--;
        }
    }
	
	public void UndoMove(byte column){
        int i=0;
        // Finds the topmost chip by scanning down from row 0 and empties it; an empty column is
        // left alone.
        while((i != 6) && (getField(column, i) == (byte)9)){
        	i++;
        }
        if(i<6){
        	setField(column, i, (byte)9);
        	numberOfChips--;
        }
    }
	
	public int checkWin(){
		//nach Gewinner suchen, wenn der letzte Zug bereits gemacht wurde
		if(lastInsertedRow!=-1 && lastInsertedColumn!=-1){
	        //HORIZONTAL
			for(int i=0;i<4;i++){
				// i shifts the window left so the last chip takes each of its four positions; for
				// column 1 only i=0 and i=1 fit on the board.
				if(lastInsertedColumn-i>=0 && lastInsertedColumn+3-i<=6){
					if((getField(lastInsertedColumn-i, lastInsertedRow) + getField(lastInsertedColumn+1-i, lastInsertedRow) + 
						getField(lastInsertedColumn+2-i, lastInsertedRow) + getField(lastInsertedColumn+3-i, lastInsertedRow)) == 4){
	                    return 1;
					}
	                if((getField(lastInsertedColumn-i, lastInsertedRow) + getField(lastInsertedColumn+1-i, lastInsertedRow) + 
	                	getField(lastInsertedColumn+2-i, lastInsertedRow) + getField(lastInsertedColumn+3-i, lastInsertedRow)) == 8){
	                    return 2;
	                }
				}
			}
	        //VERTIKAL
	        if(lastInsertedRow <= 2){
	        	if((getField(lastInsertedColumn, lastInsertedRow) + getField(lastInsertedColumn, lastInsertedRow+1) + 
	                		getField(lastInsertedColumn, lastInsertedRow+2) + getField(lastInsertedColumn, lastInsertedRow+3)) == 4){
	                    return 1;
	            }
	            if((getField(lastInsertedColumn, lastInsertedRow) + getField(lastInsertedColumn, lastInsertedRow+1) + 
	                	getField(lastInsertedColumn, lastInsertedRow+2) + getField(lastInsertedColumn, lastInsertedRow+3)) == 8){
	                    	return 2;
	            }
	        }
	        //DIAGONAL 1. Durchlauf
	        for(int i=0;i<4;i++){
	        	// Windows where the column rises while the row falls, running from lower left to
	        	// upper right.
	        	if(lastInsertedColumn-i>=0 && lastInsertedColumn+3-i<=6 && lastInsertedRow+i<=5 && lastInsertedRow+i-3>=0){
	            	if((getField(lastInsertedColumn-i, lastInsertedRow+i) + getField(lastInsertedColumn+1-i, lastInsertedRow-1+i) + 
                			getField(lastInsertedColumn+2-i, lastInsertedRow-2+i) + getField(lastInsertedColumn+3-i, lastInsertedRow-3+i)) == 4){
	            		return 1;
	            	}
	            	if((getField(lastInsertedColumn-i, lastInsertedRow+i) + getField(lastInsertedColumn+1-i, lastInsertedRow+i-1) + 
	                		getField(lastInsertedColumn+2-i, lastInsertedRow+i-2) + getField(lastInsertedColumn+3-i, lastInsertedRow+i-3)) == 8){
	            		return 2;
	            	}	                               
				}
			}
	        //DIAGONAL 2. Durchlauf
	        for(int i=0;i<4;i++){
	            // Windows where column and row rise together, running from upper left to lower
	            // right.
	            if(lastInsertedColumn-i>=0 && lastInsertedColumn+3-i<=6 && lastInsertedRow+3-i<=5 && lastInsertedRow-i>=0){        
	                if((getField(lastInsertedColumn-i, lastInsertedRow-i) + getField(lastInsertedColumn+1-i, lastInsertedRow+1-i) + 
	                		getField(lastInsertedColumn+2-i, lastInsertedRow+2-i) + getField(lastInsertedColumn+3-i, lastInsertedRow+3-i)) == 4){
	                    	return 1;
	                }
	                if((getField(lastInsertedColumn-i, lastInsertedRow-i) + getField(lastInsertedColumn+1-i, lastInsertedRow-i+1) + 
	                		getField(lastInsertedColumn+2-i, lastInsertedRow+2-i) + getField(lastInsertedColumn+3-i, lastInsertedRow+3-i)) == 8){
	                    	return 2;
	                }
	            }
	        }
		}
	    return 0;
	}
	
	public ArrayList<Integer> getPossibleMoves(){
		ArrayList<Integer> possibleMoves = new ArrayList<Integer>(7);
		// Orders open columns from the centre outward (3, 4, 2, 5, 1, 0, 6); the search keeps the
		// first of equal scores, so this order breaks ties.
		if (getField(3, 0) == 9) possibleMoves.add(3);//first go via Mittig
		if (getField(4, 0) == 9) possibleMoves.add(4);
		if (getField(2, 0) == 9) possibleMoves.add(2);
		if (getField(5, 0) == 9) possibleMoves.add(5);
		if (getField(1, 0) == 9) possibleMoves.add(1);
		if (getField(0, 0) == 9) possibleMoves.add(0);
		if (getField(6, 0) == 9) possibleMoves.add(6);
		return possibleMoves;
		
	}
	
	public ArrayList<Integer> getPossibleMovesFromRightToLeft(){
		ArrayList<Integer> possibleMoves = new ArrayList<Integer>(7);
		
		for(int i=0; i<7; i++){
			if(!fullColumn(6 - i)){
				possibleMoves.add(i);
			}
		}
		return possibleMoves;
	}
	
	/**bewertet eine SpielSituation für den Spieler playerID
	 * bewerte Chancen für +jeweils3, +jeweils2,  -jeweils3, -jeweils2 
	 * @return Bewertung, +2000000000 bei Sieg, -2000000000 bei Niederlage
	 */
	public int Evaluate(int playerID){
		return(Evaluate(playerID,3));
	}
	/**
	 * Scores the board for playerID against the other chip value. A win by either side returns
	 * ±2000000000. So does a playable five-cell opponent threat. Otherwise weighted counts of
	 * three-of-four and two-of-four windows are added for the player and subtracted for the
	 * opponent.
	 */
	public int Evaluate(int playerID,int difficulty){
		int eval = 0;
		int opponentID = 1;
		if (playerID == 1) opponentID = 2;
	
		int TripleHorizontal = 1000;
		int TripleVertical = 500;
		int TripleDiagonal = 1500;
		
		int DoubleHorizontal = 200;
		int DoubleVertical = 100;
		int DoubleDiagonal = 250;
		
	    int winner = checkWin();
		if(winner == playerID){//player has alignment of 4
			eval= +2000000000;//sure win
		}
		else if(winner == opponentID){//opponent has alignment of 4
			eval= -2000000000;
		}
		else if (getNumberOfSumInA5RowHorizontal(18+3*opponentID)>0){
			eval=-2000000000;//loss
		}
		else {
			// 9+3*playerID is one empty plus three of the player's chips, for example 15 for
			// player 2; the other three cells must then all be 2.
			int sumToCheck=9+3*playerID;//three in a row
			eval += TripleDiagonal*getNumberOfSumInA4RowDiagonal(sumToCheck);
			eval += TripleHorizontal*getNumberOfSumInA4RowHorizontal(sumToCheck);
			eval += TripleVertical*getNumberOfSumInA4RowVertical(sumToCheck);
	    	//3 chips in einer Reihe von 4 Feldern
			sumToCheck=9+3*opponentID;//drei Gegner
			eval -= TripleDiagonal*getNumberOfSumInA4RowDiagonal(sumToCheck);
			eval -= TripleHorizontal*getNumberOfSumInA4RowHorizontal(sumToCheck);
			// An opponent's vertical three costs 2500, while the player's own vertical three earns
			// 500.
			eval -= 2500*getNumberOfSumInA4RowVertical(sumToCheck);
	    	
	    	sumToCheck=18+2*playerID;//zwei in einer Reihe
	    	eval += DoubleDiagonal*getNumberOfSumInA4RowDiagonal(sumToCheck);
	    	eval += DoubleHorizontal*getNumberOfSumInA4RowHorizontal(sumToCheck);
	    	eval += DoubleVertical*getNumberOfSumInA4RowVertical(sumToCheck);
	    	
	    	sumToCheck=18+2*opponentID;
	    	eval -= DoubleDiagonal*getNumberOfSumInA4RowDiagonal(sumToCheck);
	    	eval -= DoubleHorizontal*getNumberOfSumInA4RowHorizontal(sumToCheck);
	    	eval -= DoubleVertical*getNumberOfSumInA4RowVertical(sumToCheck);
		}
		
	    return eval;

	}
	
    
    private int getNumberOfSumInA4Row(int sumToCheck){
    	int numberOfChipsInARow=0;
    	//Horizontal, Vertikal, Diagonal
    	for(int i=5; i>2;i--){
	        for(int j=0; j<4;j++){
	        	if(getField(j, i) + getField(j+1, i) + getField(j+2, i) +getField(j+3, i) == sumToCheck) numberOfChipsInARow++;
	        	if(getField(j, i) + getField(j, i-1) + getField(j, i-2) + getField(j, i-3) == sumToCheck) numberOfChipsInARow++;
	        	if(getField(j, i) + getField(j+1, i-1) + getField(j+2, i-2) + getField(j+3, i-3) == sumToCheck) numberOfChipsInARow++;
	        	
	        }
    	}
    	for(int i=5; i>2;i--){
	        for(int j=3; j<7;j++){
	        	if(getField(j, i) + getField(j, i-1) + getField(j, i-2) + getField(j, i-3) == sumToCheck) numberOfChipsInARow++;
	        	if(getField(j, i) + getField(j-1, i-1) + getField(j-2, i-2) + getField(j-3, i-3) == sumToCheck) numberOfChipsInARow++;
	        	
	        }
    	}
    	for(int i=2; i>=0;i--){
	        for(int j=0; j<4;j++){
	        	if(getField(j, i) + getField(j+1, i) + getField(j+2, i) +getField(j+3, i) == sumToCheck) numberOfChipsInARow++;       	
	        }
    	}
    	return numberOfChipsInARow;
    }
    
    private int getNumberOfSumInA4RowHorizontal(int sumToCheck){
    	int numberOfChipsInARow=0;
    	//Horizontal
    	for(int i=5; i>=0;i--){
	        for(int j=0; j<4;j++){
	        	if(getField(j, i) + getField(j+1, i) + getField(j+2, i) +getField(j+3, i) == sumToCheck) numberOfChipsInARow++;       	
	        }
    	}
    	return numberOfChipsInARow;
    }
    
    /**
     * A matching window is taken back when any cell below it, in row i+1, is empty, so only
     * windows whose empty cells are playable now remain; row 5 rests on the bottom.
     */
    private int getNumberOfSumInA5RowHorizontal(int sumToCheck){
    	int numberOfChipsInARow=0;
    	//Horizontal
    	for(int i=5; i>=0;i--){
	        for(int j=0; j<3;j++){
	        	if(getField(j, i) + getField(j+1, i) + getField(j+2, i) +getField(j+3, i) + getField(j+4, i) == sumToCheck){
	        		numberOfChipsInARow++;//nicht gewinnbar da 5 in einer Reihe
		        	if (i!=5) {//checke auf unter mir leere Felder
			        	if(getField(j, i+1) == 9 || getField(j+1, i+1) == 9 || getField(j+2, i+1) == 9 || getField(j+3, i+1) == 9 || getField(j+4, i+1) == 9){
				        	numberOfChipsInARow--;
			        	}
		        	}
	        	}
	        	
	        }
    	}
    	return numberOfChipsInARow;
    }
  
    private int getNumberOfSumInA4RowVertical(int sumToCheck){
    	int numberOfChipsInARow=0;
    	//Vertikal
    	for(int i=5; i>2;i--){
	        // Each column holds three vertical windows, starting at rows 5, 4 and 3 and reaching
	        // up to row 0.
	        for(int j=0; j<7;j++){
	        	if(getField(j, i) + getField(j, i-1) + getField(j, i-2) +getField(j, i-3) == sumToCheck) numberOfChipsInARow++;       	
	        	}
    	}
    	return numberOfChipsInARow;
    }
    
    private int getNumberOfSumInA4RowDiagonal(int sumToCheck){
        int numberOfChipsInARow=0;
    	//Diagonal 1 
    	for(int i=5; i>2;i--){
	        for(int j=0; j<4;j++){
	        	if(getField(j, i) + getField(j+1, i-1) + getField(j+2, i-2) +getField(j+3, i-3) == sumToCheck) numberOfChipsInARow++;       		
	        }
    	}
    	//Diagonal 2
    	for(int i=5; i>2;i--){
	        for(int j=3; j<7;j++){
	        	if(getField(j, i) + getField(j-1, i-1) + getField(j-2, i-2) +getField(j-3, i-3) == sumToCheck) numberOfChipsInARow++;       	
	        }
    	}
    	
    	return numberOfChipsInARow;
    }
}
