package ua.selvotor.androidgames.triada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appodeal.ads.Appodeal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pause menu of the offline game screens: BACK or the pause button, resume (BACK then pauses again), quit, and the sound toggle. */
@RunWith(RobolectricTestRunner.class)
public class PauseMenuTest {
	@Test
	public void singlePlayer() {
		Device device = Offline.start();
		device.tap(160, 194);
		device.tap(160, 49);
		GameScreen screen = (GameScreen) device.screen();
		device.tap(280, 408);		// sound
		assertFalse(HighScores.soundEnabled);

		device.back();
		assertEquals(2, screen.state);
		device.tap(160, 193);		// Resume
		assertEquals(1, screen.state);
		device.back();				// BACK after Resume pauses again
		assertEquals(2, screen.state);
		device.tap(160, 193);
		device.tap(296, 70);		// pause
		assertEquals(2, screen.state);
		quit(device, screen);
	}

	@Test
	public void duel() {
		Device device = Offline.start();
		device.tap(160, 325);		// PLAY with Android
		GameScreen2 screen = (GameScreen2) device.screen();
		device.back();
		assertEquals(GameScreen2.GAME_MENU, screen.state);
		device.tap(160, 193);		// Resume
		assertEquals(GameScreen2.GAME_RUNNING, screen.state);
		device.back();
		assertEquals(GameScreen2.GAME_MENU, screen.state);
		device.tap(160, 193);
		device.tap(280, 408);		// sound
		assertFalse(HighScores.soundEnabled);

		device.tap(160, 20);		// pause
		assertEquals(GameScreen2.GAME_MENU, screen.state);
		quit(device, screen);
	}

	/** Quit: the interstitial is asked for, the loading cover shows, and after 4 s the main menu. */
	private static void quit(Device device, e.c.a.n screen) {
		Appodeal.calls.clear();
		device.tap(160, 259);		// Quit
		assertTrue(Appodeal.calls.contains("isLoaded(3)"));
		assertTrue(Offline.shown(device).contains("Загрузка"));
		device.frames(200);
		assertEquals(1, HighScores.spareIntB);
		assertTrue(device.screen() == screen);
		device.frames(60);
		assertTrue(device.screen() instanceof MainMenuScreen2);
	}
}
