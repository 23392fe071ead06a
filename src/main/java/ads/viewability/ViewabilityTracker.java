/*
 * Keeps one shared tracker that, once polling starts, runs an update pass on the main looper at
 * once and then every 200 ms. Each pass resets a per-pass count and takes a ViewTreeBuilder from
 * sessionFactory.a(). It sends the bannerTracker.b() views under a fresh root, walks the
 * bannerTracker.a() views through attachView, and hands the JSON nodes with one timestamp to
 * impressionSender. trackView is the ViewabilityObserver callback, and attachView passes this
 * tracker to the builder as that observer. The static pollHandler is shared by startPolling,
 * cancelPolling and pollTask, and its being null is what marks polling as off.
 */
package ads.viewability;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.startapp.sdk.ads.banner.banner3d.Banner3DSize;

import lib.measurement.ads.sdk.core.SessionClock;
import lib.measurement.ads.sdk.core.tree.ViewTreeBuilder;
import lib.measurement.ads.sdk.core.utils.SessionUtils;
import lib.measurement.ads.sdk.core.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ViewabilityTracker implements ViewTreeBuilder.ViewabilityObserver {

    /**
     * Created eagerly; getInstance always returns this object, and updateTask reads all its state
     * through it.
     */
    private static ViewabilityTracker instance = new ViewabilityTracker();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Runnable updateTask = new Runnable() {
        public final void run() {
            ViewabilityTracker tracker = ViewabilityTracker.getInstance();
            // Zeroed at the start of each pass so trackView's increments count only views reached
            // during this pass.
            tracker.impressionCount = 0;
            tracker.lastUpdateTime = SessionClock.currentTime();
            tracker.bannerTracker.c();

            double currentTime = SessionClock.currentTime();

            ViewTreeBuilder session = tracker.sessionFactory.a();
            // The b() group is sent under a fresh root node without walking any view tree.
            if (tracker.bannerTracker.b().size() > 0) {
                JSONObject rootNode = session.createNode(null);
                tracker.impressionSender.sendViews(rootNode, tracker.bannerTracker.b(), currentTime);
            }

            if (tracker.bannerTracker.a().size() > 0) {
                JSONObject rootNode = session.createNode(null);
                // A null view with PARENT_VIEW makes attachView pass true as the builder's last
                // argument, with this tracker as its observer.
                tracker.attachView(null, session, rootNode, ViewLevel.PARENT_VIEW);
                SessionUtils.finishNode(rootNode);
                tracker.impressionSender.sendViewsWithParent(rootNode, tracker.bannerTracker.a(), currentTime);
            }
            else {
                // Taken whenever the a() group is empty, even if the b() group was sent above.
                tracker.impressionSender.sendEmpty();
            }

            tracker.bannerTracker.d();

            SessionClock.currentTime();
            if (tracker.pendingViews.size() > 0) {
                for (Object pendingView : tracker.pendingViews) {
                }
            }

        }
    };

    private double lastUpdateTime;
    /**
     * Null means polling is off; startPolling, cancelPolling and pollTask all test it.
     */
    private static Handler pollHandler = null;
    private List<Object> pendingViews = new ArrayList();
    private int impressionCount;
    private com.startapp.sdk.ads.banner.bannerstandard.b bannerTracker;
    private Banner3DSize sessionFactory;
    private ImpressionSender impressionSender;

    ViewabilityTracker () {
        bannerTracker = new com.startapp.sdk.ads.banner.bannerstandard.b();
        sessionFactory = new Banner3DSize();
        impressionSender = new ImpressionSender(new EmptyCallback());
    }

    public static ViewabilityTracker getInstance() {
        return instance;
    }

    public static void startPolling() {
        // The null check turns a second call into a no-op, so only one pollTask chain runs: first
        // update now, first repeat 200 ms later.
        if (pollHandler == null) {
            pollHandler = new Handler(Looper.getMainLooper());
            pollHandler.post(updateTask);
            pollHandler.postDelayed(pollTask, 200);
        }
    }

    @Override
    public final void trackView(View view, ViewTreeBuilder agent, JSONObject node) {
        if (!ViewUtils.isValidView(view)) {
            return;
        }

        ViewLevel level = bannerTracker.c(view);
        // Views at UNDERLYING_VIEW level get no node and are not counted.
        if (level == ViewLevel.UNDERLYING_VIEW) {
            return;
        }

        JSONObject viewNode = agent.createNode(view);


        SessionUtils.mergeNodes(node, viewNode);

        // A view with an id is recorded as it is; other views are walked further.
        boolean processed = false;
        // A non-null id ends the walk for this view: the id is written and its children are not
        // attached.
        String viewId = bannerTracker.a(view);
        if (viewId != null) {
            SessionUtils.putString(viewNode, viewId);
            processed = true;
            bannerTracker.e();
        }

        if (!processed) {
            ArrayList<String> parentViewIds = bannerTracker.b(view);
            if (parentViewIds != null) {
                SessionUtils.putList(viewNode, parentViewIds);
            }

            // The view's own level is passed on, so only PARENT_VIEW views pass true to the
            // builder.
            attachView(view, agent, viewNode, level);
        }

        impressionCount++;

    }

    private void attachView(View view, ViewTreeBuilder agent, JSONObject node, ViewLevel level) {
        agent.attach(view, node, this, level == ViewLevel.PARENT_VIEW);
    }

    public static void stopPolling() {
        cancelPolling();
    }

    public final void reset() {
        // Polling stops first; the empty send is then posted to the main looper and runs after
        // anything already queued there.
        cancelPolling();
        this.pendingViews.clear();

        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                impressionSender.sendEmpty();
            }
        });
    }

    private static void cancelPolling() {
        if (pollHandler != null) {
            // Only pollTask is removed, so an updateTask already posted still runs once.
            pollHandler.removeCallbacks(pollTask);
            pollHandler = null;
        }
    }

    // Runs the update and schedules itself again every 200 ms while polling is active.
    private static final Runnable pollTask = new Runnable() {
        @Override
        public final void run() {
            // The check ends the chain once cancelPolling has cleared the field.
            if (pollHandler != null) {
                pollHandler.post(updateTask);
                pollHandler.postDelayed(pollTask, 200);
            }
        }
    };
}
