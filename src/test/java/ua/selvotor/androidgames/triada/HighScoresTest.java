/*
 * Checks HighScores' nine-score table, its four progress slots and its sound flag, in memory and
 * through save and load. Before each test, setUp starts a Robolectric activity so the engine's
 * statics exist, reopens the preferences store and writes known values into the statics. The tests
 * then add scores, save, overwrite or delete what was stored, load, and compare the arrays that
 * result.
 */
package ua.selvotor.androidgames.triada;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import lib.game.engine.backend.app.AndroidConfig;
import lib.game.engine.backend.app.AndroidGameBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** HighScores' rules, with save and load through the engine's preferences and local files. */
@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {
	/** An activity on the engine's backend with an empty game, so that the engine's statics are set. */
	public static class Host extends AndroidGameBase {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			initialize(new e.c.a.f() {
				@Override
				public void d() {
				}
			}, new AndroidConfig());
		}
	}

	/**
	 * The first values of the table, in descending order; loadWithoutTheFileTakesThePreferences
	 * expects exactly these back.
	 */
	private static final int[] DEFAULTS = { 6000, 5000, 4000, 3000, 2500, 2000, 1500, 1000, 500 };

	private Host host;

	@Before
	public void setUp() {
		// setup() takes the activity through onCreate, so initialize has run before the
		// preferences are reopened below.
		host = Robolectric.buildActivity(Host.class).setup().get();
		// The class keeps its store from its first load; each test has a new app, so reopen it.
		HighScores.preferences = e.c.a.g.a.v("highscoresTriad");
		// Copies into the arrays HighScores already holds instead of assigning new ones, so every
		// test starts from the same nine scores and progress {1, 0, 0, 0}.
		System.arraycopy(DEFAULTS, 0, HighScores.highScores, 0, 9);
		System.arraycopy(new int[] { 1, 0, 0, 0 }, 0, HighScores.progress, 0, 4);
		HighScores.soundEnabled = true;
	}

	@Test
	public void insertsIntoTheNine() {
		// 5500 goes in after 6000, everything below moves down one place, and 500 drops off the
		// end; the second 4000 then pushes 1000 out.
		HighScores.addHighScore(5500);
		assertArrayEquals(new int[] { 6000, 5500, 5000, 4000, 3000, 2500, 2000, 1500, 1000 }, HighScores.highScores);
		HighScores.addHighScore(4000);
		assertArrayEquals(new int[] { 6000, 5500, 5000, 4000, 4000, 3000, 2500, 2000, 1500 }, HighScores.highScores);
		HighScores.addHighScore(1500);
		// 1500 equals the ninth entry and 100 is below it, so the asserted table is the same as
		// before these two adds.
		HighScores.addHighScore(100);
		assertArrayEquals(new int[] { 6000, 5500, 5000, 4000, 4000, 3000, 2500, 2000, 1500 }, HighScores.highScores);
	}

	@Test
	public void saveThenLoadRestores() {
		HighScores.addHighScore(7000);
		HighScores.setProgress2(12);
		HighScores.soundEnabled = false;
		HighScores.save();
		// The local file is expected to hold exactly 14 lines after save.
		assertEquals(14, readLines(new File(host.getFilesDir(), ".triada")));

		// Clears memory so that any values the next assertions see must come from storage.
		Arrays.fill(HighScores.highScores, 0);
		Arrays.fill(HighScores.progress, 0);
		HighScores.soundEnabled = true;
		HighScores.load();
		assertArrayEquals(new int[] { 7000, 6000, 5000, 4000, 3000, 2500, 2000, 1500, 1000 }, HighScores.highScores);
		// setProgress2(12) is expected to land in progress[2]; the other slots keep the values set
		// in setUp.
		assertArrayEquals(new int[] { 1, 0, 12, 0 }, HighScores.progress);
		assertFalse(HighScores.soundEnabled);
	}

	@Test
	public void loadKeepsTheLargerValuePerSlot() {
		HighScores.save();
		// The file still holds the saved first values, while these keys now differ. Per slot, 6000
		// beats 5000, 5200 beats 5000 and 4000 beats 100, and slots with no preferences value keep
		// the file's. Progress becomes {1, 3, 0, 7} the same way.
		HighScores.preferences.a("highscoresTri", "5000-5200-100");
		HighScores.preferences.a("translatTri", "0-3-0-7");
		HighScores.preferences.flush();

		HighScores.load();
		assertArrayEquals(new int[] { 6000, 5200, 4000, 3000, 2500, 2000, 1500, 1000, 500 }, HighScores.highScores);
		assertArrayEquals(new int[] { 1, 3, 0, 7 }, HighScores.progress);
	}

	@Test
	public void loadWithoutTheFileTakesThePreferences() {
		HighScores.save();
		// With the file gone, only the preferences written by save remain, and they held the
		// defaults, so the zeroed table must be filled from them.
		assertTrue(new File(host.getFilesDir(), ".triada").delete());
		Arrays.fill(HighScores.highScores, 0);

		HighScores.load();
		assertArrayEquals(DEFAULTS, HighScores.highScores);
	}

	/**
	 * Turns an IOException into an AssertionError, so a missing file fails the test without the
	 * test declaring the exception.
	 */
	private static int readLines(File file) {
		try {
			return Files.readAllLines(file.toPath()).size();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
