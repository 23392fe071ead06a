// Stand-in for the measurement SDK's walker of a view tree. createNode(view) makes the JSON node of a
// view's place on the screen (x, y, width, height, and an empty "childViews"; the whole screen for null).
// attach(view, node, observer, walkChildren) hands the observer, with the node to put them under, each
// window root it was made with (for a null view), or else, when walkChildren, each child of the view in
// drawing order.
package lib.measurement.ads.sdk.core.tree;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewTreeBuilder {
	public interface ViewabilityObserver {
		void trackView(View view, ViewTreeBuilder agent, JSONObject node);
	}

	private final Collection<View> roots;

	public ViewTreeBuilder(Collection<View> roots) {
		this.roots = roots;
	}

	public JSONObject createNode(View view) {
		int[] place = new int[2];
		DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
		if (view != null) view.getLocationOnScreen(place);
		try {
			return new JSONObject().put("x", place[0]).put("y", place[1])
					.put("width", view != null ? view.getWidth() : screen.widthPixels)
					.put("height", view != null ? view.getHeight() : screen.heightPixels)
					.put("childViews", new JSONArray());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void attach(View view, JSONObject node, ViewabilityObserver observer, boolean walkChildren) {
		if (view == null) {
			for (View root : roots) observer.trackView(root, this, node);
		} else if (walkChildren && view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) observer.trackView(group.getChildAt(i), this, node);
		}
	}
}
