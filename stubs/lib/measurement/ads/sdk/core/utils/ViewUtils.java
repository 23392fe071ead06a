// Stand-in for the measurement SDK's view checks: isValidView(view) tells whether a view can be seen at
// all, that is, it exists and it and all its parents are visible in a window.
package lib.measurement.ads.sdk.core.utils;

import android.view.View;

public class ViewUtils {
	public static boolean isValidView(View view) {
		return view != null && view.isShown();
	}
}
