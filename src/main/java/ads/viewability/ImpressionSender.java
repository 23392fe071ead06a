package ads.viewability;

import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Sends the ads' viewability state to its callback as JSON text: the time, the ids of the ads, whether
// they are on show and the tree of views over them. With no ad on show it sends the empty state "{}".
final class ImpressionSender {

    private final EmptyCallback callback;

    ImpressionSender(EmptyCallback callback) {
        this.callback = callback;
    }

    // the ads that are not on show get the screen without views
    void sendViews(JSONObject root, Collection<String> adIds, double time) {
        send(root, adIds, time, false);
    }

    // the ads on show get the views that hold them or lie over them
    void sendViewsWithParent(JSONObject root, Collection<String> adIds, double time) {
        send(root, adIds, time, true);
    }

    void sendEmpty() {
        callback.onSent("{}");
    }

    private void send(JSONObject root, Collection<String> adIds, double time, boolean onShow) {
        try {
            callback.onSent(new JSONObject().put("timestamp", time).put("adIds", new JSONArray(adIds))
                    .put("onShow", onShow).put("views", root).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
