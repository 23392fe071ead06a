/*
 * Drives the main menu, the menu and the start through a Device from Offline, tapping screen
 * points and checking screens, statics, click-sound calls and the dialog and intent report.
 * mainMenu checks that the language choice survives a restart, that the click sound follows
 * soundEnabled, and that the rating intent needs the network flag. menu walks each entry of the
 * menu and back again. The last test stores old-format scores, a name and a rating, then restarts
 * and checks what the start loaded.
 */
package ua.selvotor.androidgames.triada;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu (MainMenuScreen2), the menu (MenuScreen) and what the start loads. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	@Test
	public void mainMenu() {
		Device device = Offline.start();
		device.button(AlertDialog.BUTTON_POSITIVE);
		device.report();
		int[] clicks = { 0 };
		// The one-element array lets the lambda count each click-sound call.
		Assets.clickSoundEffect = volume -> ++clicks[0];

		device.tap(98, 258);		// language: RU (1) to EN (0)
		assertEquals(0, HighScores.progress[0]);
		assertTrue(Offline.shown(device).contains("PLAY"));
		assertEquals(1, clicks[0]);

		// With sound off, the next tap must leave the count at 1.
		HighScores.soundEnabled = false;
		device.tap(155, 393);		// Privacy Policy: the consent dialog again
		assertTrue(device.report().contains("dialog: Your privacy"));
		assertEquals(1, clicks[0]);

		device.tap(195, 258);		// Estimate, without the network flag
		assertFalse(device.report().contains("intent"));
		MainGame.networkAvailable = true;
		device.tap(195, 258);
		assertTrue(device.report().contains("intent: android.intent.action.VIEW market://details?id=YOUR_APP_ID"));

		device = Offline.restart(device);
		// After a restart the language is still 0, so the change was stored rather than only held
		// in memory.
		assertEquals(0, HighScores.progress[0]);
		device.tap(160, 325);		// PLAY with Android
		assertTrue(device.screen() instanceof GameScreen2);
		assertTrue(GameBoard.stopRequested);
	}

	@Test
	public void menu() {
		Device device = Offline.start();
		device.tap(160, 194);
		device.tap(160, 49);		// PLAY
		assertTrue(device.screen() instanceof GameScreen);
		assertFalse(GameScreen.tutorialMode);
		assertEquals(1, ((GameScreen) device.screen()).state);
		device.back();
		device.back();

		device.tap(160, 194);
		device.tap(160, 328);		// Help
		assertTrue(GameScreen.tutorialMode);
		assertEquals(0, ((GameScreen) device.screen()).state);
		device.back();
		device.back();

		device.tap(160, 194);
		device.tap(160, 234);		// PLAY for two
		assertTrue(device.screen() instanceof MainMenuScreen);
		device.tap(30, 250);		// back to the menu

		MainGame.networkAvailable = true;		// with a network the login overlay opens first
		device.tap(160, 234);
		device.tap(160, 50);		// above the overlay's login button: nothing
		assertTrue(device.screen() instanceof MainMenuScreen);
		device.tap(290, 170);		// its close icon
		// Closing the overlay is expected to set progress[3] to 1.
		assertEquals(1, HighScores.progress[3]);
		device.tap(30, 250);
		MainGame.networkAvailable = false;

		device.tap(160, 378);		// HIGH SCORES
		assertTrue(device.screen() instanceof ListScreen);
		List<String> shown = Offline.shown(device);
		// Each of the nine scores must appear as its rank, a dot and the score, for example "1.
		// 6000".
		for (int i = 0; i < 9; i++)
			assertTrue(shown.contains((i + 1) + ". " + HighScores.highScores[i]));
		device.back();
		assertTrue(device.screen() instanceof MainMenuScreen2);

		device.tap(160, 194);
		device.tap(30, 278);		// the icon
		assertTrue(device.screen() instanceof MainMenuScreen2);
	}

	@Test
	public void theStartLoadsTheOldHighScoresAndTheScoreStorage() throws IOException {
		Device device = Offline.start();
		// The expected result below reads slot by slot. 1500 is the larger of the file's 990 and
		// the preferences' 1500, and 890 the larger of 890 and 100. 850 comes from the
		// preferences, where the file has no third score, and the rest are the first values 700
		// down to 200.
		Files.write(new File(device.activity.getFilesDir(), ".tria").toPath(), "true\n990\n890\n".getBytes());
		OldHighScores.preferencesOld.a("highscoresTri33", "1500-100-850");
		OldHighScores.preferencesOld.flush();
		ScoreStorage.saveName("Anna");
		ScoreStorage.prefs.c("reiting", 3.5f);
		ScoreStorage.prefs.flush();

		// The restart resets the statics and builds a new Device, so only what was written to
		// storage can reach the assertions.
		Offline.restart(device);
		assertArrayEquals(new int[] { 1500, 890, 850, 700, 600, 500, 400, 300, 200 }, OldHighScores.highScoresOld);
		assertEquals("Anna", ScoreStorage.playerName);
		// The rating stored under "reiting" is expected back in ratings[0].
		assertEquals(3.5f, ScoreStorage.ratings[0], 0);
	}
}
