/*
 * Keeps a nine-entry score table in descending order, four progress values and the sound flag as
 * static state shared by the game. load first reads the stream opened on ".triada" in a fixed
 * order: one boolean line, nine scores, then four progress values. It then raises each slot to any
 * larger value found in the dash-joined strings of the "highscoresTriad" store. save writes both
 * forms back in the same order.
 */
package ua.selvotor.androidgames.triada;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class HighScores {
	public static final int[] highScores = { 6000, 5000, 4000, 3000, 2500, 2000, 1500, 1000, 500, };
	public static final int[] progress = { 1, 0, 0, 0, };
	public static boolean soundEnabled = true;
	static e.c.a.m preferences;
	public static void setProgress3(int score){ progress[3] = score; }
	public static void setProgress2(int score){ progress[2] = score;}
	/**
	 * Finds the first slot holding a smaller score, shifts the later entries down by one and drops
	 * the last. For example, 4500 lands at index 2 and 500 falls off. A tied score goes after the
	 * equal entry, and a score not above the last one is ignored.
	 */
	public static void addHighScore(int score) {
		for (int i = 0; i < 9; i++) {
			if (highScores[i] < score) {
				for (int j = 8; j > i; j--)
					highScores[j] = highScores[j - 1];
				highScores[i] = score;
				break;
			}
		}
	}

	public static void setProgress1(int score){ progress[1] = score;}

	public static void setProgress0(int score){ progress[0] = score;}

	public static void reset() {
		
		//do nothing
	}

	static int spareIntA, spareIntB;
	static{
		
		preferences = e.c.a.g.a.v("highscoresTriad");
	}

	public static void load() {
		String storedScores = preferences.getString("highscoresTri");
		String storedProgress = preferences.getString("translatTri");
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(e.c.a.g.e
					.c(".triada").i()));
			soundEnabled = Boolean.parseBoolean(in.readLine());
			for (int i = 0; i < 9; i++) {
				highScores[i] = Integer.parseInt(in.readLine());
			}
			for (int i = 0; i < 4; i++) {
				progress[i] = Integer.parseInt(in.readLine());
			}
		} catch (Throwable e) {
			// :( It's ok we have defaults
		} finally {
			try {
				
					if( in != null ) in.close();
				
				
			} catch (IOException e1) {
			}
		}
		// The stored string counts only when it is longer than five characters. Each piece
		// replaces its slot if it is at least as large.
		if(storedScores.length()>5){
			String pieces[] = storedScores.split("-");
			for (int i=0;i < pieces.length; i++){
				if(highScores[i]<=Integer.parseInt(pieces[i])) highScores[i] = Integer.parseInt(pieces[i]);
			}
			
		}
		if(storedProgress.length()>2){
			String pieces[] = storedProgress.split("-");
			for (int i=0;i < pieces.length; i++){
				if(progress[i]<=Integer.parseInt(pieces[i])) progress[i] = Integer.parseInt(pieces[i]);
			}
			
		}
	}

	public static void save() {
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new OutputStreamWriter(e.c.a.g.e.c(".triada")
					.l(false)));
			
			out.write(Boolean.toString(soundEnabled));
			out.write("\n");
			for (int i = 0; i < 9; i++) {
				out.write(Integer.toString(highScores[i]));
				out.write("\n");
			}
			for (int i = 0; i < 4; i++) {
				out.write(Integer.toString(progress[i]));
				out.write("\n");
			}
		} catch (Throwable e) {
			// now, this is bad!
		} finally {
			try {
				if( out != null ) out.close();
			} catch (IOException e1) {
			}
		}
		
		// Builds strings such as "6000-5000-...-500" and "1-0-0-0", the format that load splits on
		// "-".
		String tmp = "";
		for (int i = 0; i < highScores.length; i++) {
			tmp += highScores[i];
			if (i < highScores.length - 1) {
				tmp += "-";
			}
		}
		preferences.a("highscoresTri", tmp);
		
		String tmpprog = "";
		for (int i = 0; i < progress.length; i++) {
			tmpprog += Integer.toString(progress[i]);
			if (i < progress.length - 1) {
				tmpprog += "-";
			}
		}
		preferences.a("translatTri", tmpprog);
		preferences.flush();
	}
}
