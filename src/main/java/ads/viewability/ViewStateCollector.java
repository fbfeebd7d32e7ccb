package ads.viewability;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import app.device.JsonUtils;

/**
 * Describes a view by its place and size on the screen, and walks a group's visible children.
 */
public class ViewStateCollector implements ViewInfoCollector {
    @Override
    public JSONObject getDeviceInfo(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return JsonUtils.createJson(location[0], location[1], view.getWidth(), view.getHeight());
    }

    @Override
    public void collectViewsInfo(View root, JSONObject result, Tracker tracker, boolean isObstructed, boolean includeHidden) {
        if (!(root instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (includeHidden || child.getVisibility() == View.VISIBLE) {
                tracker.processRoot(child, this, result, includeHidden);
            }
        }
    }
}
