package privivel;

import java.io.FileWriter;
import java.io.IOException;

/**
 * TLog loggt vom Spiel 4 Gewinnt einige Meldungen in eine Datei
 */
public class TLog {
	private static FileWriter logFile;
	private static boolean IsInitialized = false;

	// Logfile initialisieren
	private static void Initialize() {
		try {
			// Truncates any earlier logfile.txt on each program start.
			logFile = new FileWriter("logfile.txt");
			IsInitialized = true;
		} catch (IOException e) {
			System.err.println("Konnte logfile nicht anlegen");
			e.printStackTrace();
		}
	}

	public static void AddLine(String s) {
		// If creating the file failed, the line is dropped and initialization is attempted again on the next call.
		if (IsInitialized == false) {
			Initialize();
			if (IsInitialized == false) {
				return;
			}
		}
		try {
			logFile.append(s + System.getProperty("line.separator"));
			// Flushing each line keeps the log complete even if the program ends abruptly.
			logFile.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
