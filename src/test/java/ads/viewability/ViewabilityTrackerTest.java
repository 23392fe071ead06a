/*
 * Runs one tracker update over a text, a bottom banner registered as an ad and a button over the
 * banner's corner, then checks the JSON state sent last.
 */
package ads.viewability;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.startapp.sdk.ads.banner.bannerstandard.b;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One update of the tracker over a window of 320x480 that shows a text, a banner and a button over the banner. */
@RunWith(RobolectricTestRunner.class)
public class ViewabilityTrackerTest {
	@Test
	public void anUpdateSendsTheViewsThatHoldTheBannerOrLieOverIt() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		FrameLayout screen = new FrameLayout(context);
		screen.addView(new TextView(context), new FrameLayout.LayoutParams(320, 100));
		View banner = new View(context);
		screen.addView(banner, new FrameLayout.LayoutParams(320, 50, Gravity.BOTTOM));
		screen.addView(new Button(context), new FrameLayout.LayoutParams(60, 60, Gravity.BOTTOM | Gravity.END));
		// The ad map is static, so it is cleared first to keep entries from another test out of
		// adIds.
		b.adViews.clear();
		b.adViews.put(banner, "banner-1");
		context.getSystemService(WindowManager.class).addView(screen,
				new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
		shadowOf(Looper.getMainLooper()).idle();

		ViewabilityTracker.startPolling();
		shadowOf(Looper.getMainLooper()).idle();
		ViewabilityTracker.stopPolling();

		System.out.println(EmptyCallback.lastState);
		JSONObject state = new JSONObject(EmptyCallback.lastState);
		// The time changes from run to run, so it is removed before the exact string compare.
		state.remove("timestamp");
		// By gravity, banner y = 480 - 50 = 430, and button x = 320 - 60 = 260, y = 480 - 60 =
		// 420; the text view, added before the banner, lies under it and is left out.
		assertEquals("{\"adIds\":[\"banner-1\"],\"onShow\":true,\"views\":{\"x\":0,\"y\":0,\"width\":320,\"height\":480,"
				+ "\"childViews\":[{\"x\":0,\"y\":0,\"width\":320,\"height\":480,\"childViews\":["
				+ "{\"x\":0,\"y\":430,\"width\":320,\"height\":50,\"adId\":\"banner-1\"},"
				+ "{\"x\":260,\"y\":420,\"width\":60,\"height\":60}],\"adIds\":[\"banner-1\"]}]}}", state.toString());
	}
}
