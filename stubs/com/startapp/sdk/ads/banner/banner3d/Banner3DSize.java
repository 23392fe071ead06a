// Stand-in for the ad SDK's maker of view-tree walkers (the tracker's use of Banner3DSize): a() gives a
// walker over the windows that show the registered ad views, that is, over their root views.
package com.startapp.sdk.ads.banner.banner3d;

import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

import com.startapp.sdk.ads.banner.bannerstandard.b;

import lib.measurement.ads.sdk.core.tree.ViewTreeBuilder;

public class Banner3DSize {
	public ViewTreeBuilder a() {
		Set<View> roots = new LinkedHashSet<>();
		for (View ad : b.adViews.keySet())
			if (ad.isShown()) roots.add(ad.getRootView());
		return new ViewTreeBuilder(roots);
	}
}
