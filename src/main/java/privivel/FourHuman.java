/*
 * A human player whose move blocks, polling the window every 100 ms, until a turn is confirmed on
 * a column with room or a reset is requested, then drops its chip there.
 */
package privivel;

import java.awt.Color;

public class FourHuman extends FourPlayer{

	FourGUI gui;
	
	public FourHuman(FourGUI gui){
		super.color=Color.RED;
		super.colorValue=2;
		this.gui=gui;
	}
	
	public FourHuman(FourGUI gui,int playerID){
		super.color=Color.RED;
		super.colorValue=(byte)playerID;
		this.gui=gui;
	}
	
	@Override
	public PlayingField move(PlayingField board){
		gui.setActive(true);
		do{
			try{
		          Thread.sleep(100);
		        } catch (InterruptedException e) { e.printStackTrace(); }
			//warte bis der Spieler eine gültige Spalte gewählt hat oder die Runde neu gestartet wurde
		 }while(gui.getReset()==false && (gui.getTurndone()==false || gui.getColumn()==-1 || board.fullColumn(gui.getColumn())));
		int column = gui.getColumn();
		// On reset no chip is placed and the board comes back unchanged.
		if(gui.getReset()==false){
			board.insertChip(colorValue,column);
			TLog.AddLine("Mensch: "+column);
		}
		gui.setActive(false);	
		gui.repaint();	
		
		System.out.println("Reihe: "+board.lastInsertedRow+"  und Spalte: "+board.lastInsertedColumn);
		return board;
	}
}
