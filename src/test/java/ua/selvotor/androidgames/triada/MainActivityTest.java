package ua.selvotor.androidgames.triada;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: MainActivity runs the game to its main menu, and taps lead from screen to screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startsAtTheMainMenuAndPlayOpensTheMenu() {
		Device device = new Device();
		assertTrue(device.screen() instanceof MainMenuScreen2);
		assertNotNull(Assets.player);
		assertNotNull(Assets.buttonRegion);
		device.tap(160, 194);
		assertTrue(device.screen() instanceof MenuScreen);
	}
}
