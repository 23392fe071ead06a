/*
 * Reads a nine-score table from the stream on ".tria", parsing and discarding its first line. It
 * then raises each slot to any value at least as large found in the dash-separated
 * "highscoresTri33" entry of the "highscoresTriad2" store. This follows HighScores.load but
 * handles no sound flag or progress, and nothing here writes either source.
 */
package ua.selvotor.androidgames.triada;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class OldHighScores {
	public static final int[] highScoresOld = { 1000, 900, 800, 700, 600, 500, 400, 300, 200, };
	static e.c.a.m preferencesOld;
	static{
		
		preferencesOld = e.c.a.g.a.v("highscoresTriad2");
	}
	public static void loadOld() {
		String storedScores = preferencesOld.getString("highscoresTri33");
		
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(e.c.a.g.e
					.c(".tria").i()));
			Boolean.parseBoolean(in.readLine());
			for (int i = 0; i < 9; i++) {
				highScoresOld[i] = Integer.parseInt(in.readLine());
			}
			
		} catch (Throwable e) {
			// :( It's ok we have defaults
		} finally {
			try {
				if( in != null ) in.close();
			} catch (IOException e1) {
			}
		}
		
		if(storedScores.length()>5){
			String pieces[] = storedScores.split("-");
			for (int i=0;i < pieces.length; i++){
				if(highScoresOld[i]<=Integer.parseInt(pieces[i])) highScoresOld[i] = Integer.parseInt(pieces[i]);
			}
			
		}
	}
}
