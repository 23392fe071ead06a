/*
 * Checks the consent dialog and the recorded ad calls across starts: a refused first start gets no
 * initialize, the next start initializes with the saved answer and shows no dialog, and with
 * consent.required false the ads start at once.
 */
package ua.selvotor.androidgames.triada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.appodeal.ads.Appodeal;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The consent dialog of the first start and its saved answer on the next; ads at once where consent needn't be asked. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
	/**
	 * Both the call list and the system property outlive a test, so they are cleared before and
	 * after each one.
	 */
	@Before
	@After
	public void reset() {
		Appodeal.calls.clear();
		System.clearProperty("consent.required");
	}

	@Test
	public void theFirstStartAsksAndTheNextStartsTheAdsWithTheSavedAnswer() {
		Device first = new Device();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		first.button(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(Appodeal.calls.stream().noneMatch(call -> call.startsWith("initialize")));
		first.controller.pause().stop().destroy();

		new Device();
		// The same dialog is still the latest one, so the second start showed none.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(Appodeal.calls.contains("initialize(YOUR_APPODEAL_APP_KEY,7,false)"));
	}

	@Test
	public void withoutConsentToAskTheAdsStartAtOnceAndTheBannerGoesWithTheMainMenu() {
		System.setProperty("consent.required", "false");
		Device device = new Device();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(List.of("initialize(YOUR_APPODEAL_APP_KEY,7,true)", "show(8)", "show(4)", "show(8)"), Appodeal.calls);
		device.tap(160, 194);
		// The four start calls fill indexes 0 to 3, so the hides from the main-menu tap are at
		// indexes 4 and 5.
		assertEquals(List.of("hide(4)", "hide(8)"), Appodeal.calls.subList(4, 6));
	}
}
