package ua.selvotor.androidgames.triada;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: MainActivity runs the game to its main menu, and taps lead from screen to screen; a network
 * whose capabilities are gone (it has just disconnected) counts as none.
 */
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

	@Test
	public void aNetworkWithoutCapabilitiesCountsAsNone() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), null);
		Device device = new Device();
		device.tap(160, 194);
		device.tap(160, 378);		// HIGH SCORES: the local table
		assertTrue(device.screen() instanceof ListScreen);
	}
}
