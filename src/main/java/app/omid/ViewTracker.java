package app.omid;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import ads.viewability.AdSessionViewCollector;
import ads.viewability.Tracker;
import ads.viewability.ViewInfoCollector;
import ads.viewability.ViewStateCollector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Measures the views of the ad sessions while the app is in the foreground: every 200 ms it walks
 * the view trees that hold a pending session's view and keeps their state (place and size of each
 * view) in lastState.
 */
public class ViewTracker implements Tracker {
    public static final ViewTracker instance = new ViewTracker();

    /** Set while tracking runs; OmidSessionController clears it when the app goes to the background. */
    public static Handler handler;

    public static final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            instance.walk();
            if (handler != null) {
                handler.postDelayed(this, 200);
            }
        }
    };

    private final ViewInfoCollector collector = new AdSessionViewCollector(new ViewStateCollector());

    public volatile JSONObject lastState;

    public void start() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            handler.post(updateTask);
        }
    }

    public void walk() {
        JSONObject state = collector.getDeviceInfo(null);
        collector.collectViewsInfo(null, state, this, false, false);
        lastState = state;
    }

    @Override
    public void processRoot(View root, ViewInfoCollector viewCollector, JSONObject result, boolean includeHidden) {
        JSONObject view = viewCollector.getDeviceInfo(root);
        try {
            JSONArray children = result.optJSONArray("childViews");
            if (children == null) {
                children = new JSONArray();
                result.put("childViews", children);
            }
            children.put(view);
        } catch (JSONException e) {
            return;
        }
        viewCollector.collectViewsInfo(root, view, this, false, includeHidden);
    }
}
