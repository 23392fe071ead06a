// Stand-in for the Appodeal ads SDK: records each call in calls (e.g. "initialize(key,7,true)",
// "show(8)", "hide(8)", "isLoaded(3)"), shows nothing and answers that no ad is loaded.
package com.appodeal.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {
	public static final List<String> calls = new ArrayList<>();

	public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
		calls.add("initialize(" + appKey + "," + adTypes + "," + consent + ")");
	}

	public static boolean show(Activity activity, int adTypes) {
		calls.add("show(" + adTypes + ")");
		return false;
	}

	public static void hide(Activity activity, int adTypes) {
		calls.add("hide(" + adTypes + ")");
	}

	public static boolean isLoaded(int adTypes) {
		calls.add("isLoaded(" + adTypes + ")");
		return false;
	}
}
