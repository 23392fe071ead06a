// Stand-in for the ad SDK's register of its banners' ad views (under the obfuscated name b). adViews
// holds each ad view with its ad id, as the SDK puts them there when it shows a banner. For one walk of
// the view tree, c() sorts them: a() gives the ids of the ads on show in a window, b() those of the
// others. Then c(view) is a view's level in the walk (PARENT_VIEW: an ad view or a view holding one;
// UNDERLYING_VIEW: drawn before any ad view was reached, so under it; OBSTRUCTION_VIEW: drawn after,
// so over it), a(view) its ad id, b(view) the ids of the ads it holds; e() tells that the walk reached
// an ad view, d() ends the walk.
package com.startapp.sdk.ads.banner.bannerstandard;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import ads.viewability.ViewLevel;

public class b {
	public static final Map<View, String> adViews = new LinkedHashMap<>();

	private final Set<String> shown = new LinkedHashSet<>();
	private final Set<String> hidden = new LinkedHashSet<>();
	private final Map<View, ArrayList<String>> holders = new HashMap<>();
	private boolean adReached;

	public void c() {
		for (Map.Entry<View, String> ad : adViews.entrySet()) {
			if (!ad.getKey().isShown()) {
				hidden.add(ad.getValue());
				continue;
			}
			shown.add(ad.getValue());
			for (ViewParent parent = ad.getKey().getParent(); parent instanceof View; parent = parent.getParent())
				holders.computeIfAbsent((View) parent, view -> new ArrayList<>()).add(ad.getValue());
		}
	}

	public Set<String> a() {
		return shown;
	}

	public Set<String> b() {
		return hidden;
	}

	public void d() {
		shown.clear();
		hidden.clear();
		holders.clear();
		adReached = false;
	}

	public void e() {
		adReached = true;
	}

	public ViewLevel c(View view) {
		if (adViews.containsKey(view) || holders.containsKey(view)) return ViewLevel.PARENT_VIEW;
		return adReached ? ViewLevel.OBSTRUCTION_VIEW : ViewLevel.UNDERLYING_VIEW;
	}

	public String a(View view) {
		return adViews.get(view);
	}

	public ArrayList<String> b(View view) {
		return holders.get(view);
	}
}
