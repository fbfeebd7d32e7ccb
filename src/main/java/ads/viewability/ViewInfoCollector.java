package ads.viewability;

import android.view.View;

import org.json.JSONObject;

/**
 * Describes views for the view tracker: one view's own state, and the views under a root, which
 * it hands back to the tracker one by one.
 */
public interface ViewInfoCollector {
    JSONObject getDeviceInfo(View view);

    void collectViewsInfo(View root, JSONObject result, Tracker tracker, boolean isObstructed, boolean includeHidden);
}
