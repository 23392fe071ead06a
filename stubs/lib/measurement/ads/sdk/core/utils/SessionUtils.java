// Stand-in for the measurement SDK's helpers for view-tree nodes (see ViewTreeBuilder.createNode):
// mergeNodes puts a child node into its parent's "childViews", putString sets a node's ad id ("adId"),
// putList the ids of the ads that a view holds ("adIds"), and finishNode drops the empty "childViews"
// of a finished tree.
package lib.measurement.ads.sdk.core.utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionUtils {
	public static void finishNode(JSONObject node) {
		JSONArray children = node.optJSONArray("childViews");
		if (children == null) return;
		if (children.length() == 0) node.remove("childViews");
		for (int i = 0; i < children.length(); i++) finishNode(children.optJSONObject(i));
	}

	public static void mergeNodes(JSONObject parent, JSONObject child) {
		parent.optJSONArray("childViews").put(child);
	}

	public static void putString(JSONObject node, String adId) {
		put(node, "adId", adId);
	}

	public static void putList(JSONObject node, List<String> adIds) {
		put(node, "adIds", new JSONArray(adIds));
	}

	private static void put(JSONObject node, String key, Object value) {
		try {
			node.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
