/*
 * Runs the Connect Four program. main builds one window, then repeats rounds while the window's
 * reset flag is set. Each round swaps in a fresh manager and board, waits for a start signal and
 * picks who opens. It then runs one of three loops: human against computer, two humans, or play
 * driven through the brick connection. Whose turn it is comes from the parity of a counter, and
 * the window's reset, start and turn-done flags are shared by this loop and the player objects
 * that poll them.
 */
package privivel;

public class FourGameManager {

	FourGUI gui;
	String playername;
	PlayingField board;
	/**
	 * Static so the opening mode set through any instance survives the new manager built each
	 * round: 0 asks the window, 1 lets the last winner open (a draw gives it to the odd side), 2
	 * alternates.
	 */
	private static int beginnerValue=0;
	BrickConnection brickCon = new BrickConnection(false);
	/**
	 * Static flag read through isGameOver(); cleared at each round start, set when a local game
	 * loop ends.
	 */
	private static boolean isGameOver = false;

	public static void main(String[] args) {
		FourGUI gui = new FourGUI();
		gui.setVisible(true);
		FourGameManager game1 = new FourGameManager(gui);
		gui.setFourGameManager(game1);
		
		// Odd values give the move to the first human, even values to the computer or second
		// human.
		int movechange = 1;
		int NumOfRound = 1;
		int lastWinner = 1;
		
		//Endlosschleife, immer wieder "Reset-Runden"
		gui.setReset(true);
		while(gui.getReset()){
			
			//Neuinitialisierungen
			game1 = new FourGameManager(gui);
			gui.setFourGameManager(game1);
			gui.setReset(false);
			gui.setGameOver(false);
			isGameOver = false;
			gui.setNumOfRound();
			NumOfRound++;
			//warte bis Start-Button gedrückt wurde oder Roboter ein "Runde Starten" übermittelt hat
			while(gui.getStarter() == false && game1.brickCon.isConnected() == false){
				try{
			          Thread.sleep(500);
			    } catch (InterruptedException e) { System.out.println("Start-Button error"); e.printStackTrace(); }
			}
			
			//Beginner auswählen, je nach gewähltem Modus
			if(beginnerValue==0){
				movechange=gui.getBeginners();
				NumOfRound=0;
			} else if(beginnerValue==1){
				if(lastWinner==1) movechange=1;
				else if(lastWinner==2) movechange=2;
				else if(lastWinner==0) movechange=1;
				NumOfRound=0;
			} else if(beginnerValue==2){
				// Example: the first round raises the counter from 1 to 2, so the even side opens;
				// the next round makes it 3 and the odd side opens.
				if(NumOfRound%2==1){
					movechange=1;
				}
				else{
					movechange=2;
				}
			}
			
			gui.setTurndone(false);
			
			if(gui.getPlaymode()==true && game1.brickCon.isConnected()==false){
				FourPlayer com = new fourMiniMax(gui.getLevelSlider());
				FourHuman human = new FourHuman(gui);
				do{
					// The computer's move advances the counter at once; a human move advances it
					// only when the window reports the turn done.
					if(movechange%2==0){
						game1.board=com.move(game1.board);
						movechange++;
					}
					else if(movechange%2==1){
						gui.setTurndone(false);
						game1.board=human.move(game1.board);
					}
					if(gui.getTurndone()==true){
						gui.setTurndone(false);
						movechange++;
					}
					gui.setEvalSlider(game1.board.Evaluate(2));
					gui.repaint();
				} while(game1.board.checkWin()==0 && gui.getReset()==false && (game1.board.fullField() == false));
				if(game1.board.checkWin()!=0 || game1.board.fullField()==false){
					TLog.AddLine("Game Over! Winner: "+ game1.board.checkWin());	
					gui.setGameOver(true);
				} else{
					TLog.AddLine("Game Over! Unentschieden!");					
				}
				isGameOver = true;
				gui.setStarter(false);
				gui.repaint();
				System.out.println("Spielende");
			}
			else if(gui.getPlaymode()==false && game1.brickCon.isConnected()==false){
				FourHuman human = new FourHuman(gui);
				FourPlayer human2 = new FourHuman(gui,1);
				while(game1.board.checkWin()==0 && gui.getReset()==false && game1.board.fullField()==false){
					if(movechange%2==0){
						gui.setTurndone(false);
						game1.board=human2.move(game1.board);
						gui.setTurndone(true);
					}
					if(movechange%2==1){
						gui.setTurndone(false);
						game1.board=human.move(game1.board);
					}
					
					if(gui.getTurndone()==true){
						movechange++;
						gui.repaint();
					}
					gui.setEvalSlider(game1.board.Evaluate(2));
				}
				gui.setGameOver(true);
				isGameOver = true;
				
				if(gui.getReset()==true){
					game1.board = new PlayingField();
					gui.repaint();
				}
				gui.setStarter(false);
				gui.setGameOver(true);
				
				System.out.println("Spielende");
				gui.repaint();
			}
			// While connected, processInput works on this round's board and window, and the AI
			// level is re-read from the slider on every pass.
			if(game1.brickCon.isConnected()==true) {
				while(game1.brickCon.isConnected()==true) {
					game1.brickCon.processInput(game1.board, gui);
					game1.brickCon.setAIlevel(gui.getLevelSlider());
					gui.setEvalSlider(game1.board.Evaluate(2));
				}
			}
			gui.givePointToWinner(game1.board.checkWin());
			//warte bis Reset-Button gedrückt wurde
			while(!gui.getReset()){
				try{
		          Thread.sleep(200);
		        } catch (InterruptedException e) { System.out.println("Reset-Button error"); e.printStackTrace(); }; 
			}
			gui.repaint();
			movechange = 1;
			lastWinner=game1.board.checkWin();
		}	
	}
	
	public FourGameManager(FourGUI gui){
		this.gui=gui;
		this.board = new PlayingField();
	}
	
	public static boolean isGameOver() {
		return isGameOver;
	}

	public void setBeginnerValue(int beginnerValue) {
		FourGameManager.beginnerValue = beginnerValue;
	}
	
}
