package ua.selvotor.androidgames.triada;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * For the tests of the menus and the offline games: a start on empty storage, a restart, board
 * cells set from the test, and the texts the screen draws. Robolectric keeps statics between tests
 * and the game keeps its preferences in statics, so a start opens them anew and sets the statics
 * back to their first values.
 */
final class Offline {
	static Device start() {
		noNetwork();
		Device device = new Device();
		HighScores.preferences = e.c.a.g.a.v("highscoresTriad");
		OldHighScores.preferencesOld = e.c.a.g.a.v("highscoresTriad2");
		ScoreStorage.prefs = e.c.a.g.a.v("reitingTr225");
		firstValues();
		return device;
	}

	/** The app closed and opened again: a new process has the first values and loads what was stored. */
	static Device restart(Device device) {
		device.controller.pause().stop().destroy();
		firstValues();
		noNetwork();
		return new Device();
	}

	/** The device has no network, so the game keeps its network flag off. */
	static void noNetwork() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	private static void firstValues() {
		System.arraycopy(new int[] { 6000, 5000, 4000, 3000, 2500, 2000, 1500, 1000, 500 }, 0, HighScores.highScores, 0, 9);
		System.arraycopy(new int[] { 1000, 900, 800, 700, 600, 500, 400, 300, 200 }, 0, OldHighScores.highScoresOld, 0, 9);
		System.arraycopy(new int[] { 1, 0, 0, 0 }, 0, HighScores.progress, 0, 4);
		HighScores.soundEnabled = true;
		HighScores.spareIntA = HighScores.spareIntB = 0;
		ScoreStorage.scores[0] = 2000;
		ScoreStorage.ratings[0] = 0;
		ScoreStorage.playerName = ScoreStorage.password = "";
		MainGame.networkAvailable = false;
		GameScreen.tutorialMode = GameScreen.selectMode = false;
		GameBoard.waitingForTurn = false;
	}

	/** The texts of the next frame. */
	static List<String> shown(Device device) {
		device.frames(1);
		return device.texts();
	}

	/** A finger moved from board cell (x1, y1) to (x2, y2): cells of 32, row 0 at world y 160. */
	static void swipe(Device device, int x1, int y1, int x2, int y2) {
		device.drag(32 * x1 + 16, 304 - 32 * y1, 32 * x2 + 16, 304 - 32 * y2);
	}

	/**
	 * The kind for cell (x, y): the one given in cells (x, y, kind triples), else 1 + (x + 2y) mod 5,
	 * a board with no line of three that no swap can make one on.
	 */
	static int kind(float x, float y, int... cells) {
		for (int i = 0; i < cells.length; i += 3)
			if (cells[i] == x && cells[i + 1] == y)
				return cells[i + 2];
		return 1 + ((int) x + 2 * (int) y) % 5;
	}

	/** Whether three cells of a kind stand in a line, grid indexed [x][y]. */
	static boolean hasLine(float[][] grid) {
		for (int x = 0; x < 10; x++)
			for (int y = 0; y < 7; y++)
				if (x < 8 && grid[x][y] == grid[x + 1][y] && grid[x][y] == grid[x + 2][y]
						|| y < 5 && grid[x][y] == grid[x][y + 1] && grid[x][y] == grid[x][y + 2])
					return true;
		return false;
	}
}
