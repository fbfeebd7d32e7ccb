package ads.viewability;

import android.view.View;

import org.json.JSONObject;

/**
 * Walks a view tree: adds the root's state under result and goes on with its children.
 */
public interface Tracker {
    void processRoot(View root, ViewInfoCollector collector, JSONObject result, boolean includeHidden);
}
