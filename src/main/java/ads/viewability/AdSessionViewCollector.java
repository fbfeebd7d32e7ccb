/*
 * Gathers the root views of windows that hold pending ad-session views and hands each root to the
 * tracker. It also reports a device-info object flagging the CTV device category with no detected
 * output. collectViewsInfo reads pending sessions from the shared SessionRegistry singleton. It
 * skips views that are detached, not shown or under a fully transparent ancestor, keeps one entry
 * per root, and orders the roots by Z. It then passes each root to ViewTracker.processRoot with
 * the wrapped delegate collector.
 */
package ads.viewability;

import android.view.View;
import android.view.ViewParent;

import app.device.DeviceStatusHolder;
import app.device.DeviceUtils;
import app.device.JsonUtils;
import app.omid.SessionRegistry;
import session.TrackedView;
import app.omid.ViewTracker;

import com.iab.omid.library.vungle.adsession.DeviceCategory;
import com.iab.omid.library.vungle.adsession.OutputDeviceStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSessionViewCollector implements ViewInfoCollector {
    /**
     * Collector handed to processRoot for every root found; it is not called directly here.
     */
    public final ViewInfoCollector delegate;

    @Override
    public JSONObject getDeviceInfo(View ignored) {
        // True only when both hold: the category is CTV and the shared output status is
        // NOT_DETECTED; any other category gives false.
        final boolean noOutputDevice = DeviceUtils.getDeviceCategory() == DeviceCategory.CTV
                && DeviceStatusHolder.outputDeviceStatus == OutputDeviceStatus.NOT_DETECTED;

        final JSONObject result = JsonUtils.createJson(0,0,0,0);
        try {
            // A JSONException here is swallowed, so the base object from createJson is still
            // returned.
            result.put("noOutputDevice", noOutputDevice);
        } catch (JSONException e) {
            // ignored
        }
        return result;
    }

    @Override
    public void collectViewsInfo(View root, JSONObject result, Tracker tracker,
                                 boolean isObstructed, boolean includeHidden) {
        final List<View> roots = new ArrayList<>();
        SessionRegistry registry = SessionRegistry.instance;
        if (registry != null) {
            final Collection<TrackedView> pending = registry.getPendingSessions();
            final Map<View, View> adSessionViewRoots = new IdentityHashMap<>(3 + (2 * pending.size()));
            for (final TrackedView trackedView : pending) {
                final View adSessionView = trackedView.getView();
                if (adSessionView == null) {
                    continue;
                }
                if (!isViewTreeVisible(adSessionView)) {
                    continue;
                }

                final View adSessionRoot = adSessionView.getRootView();
                // Identity map, so two sessions in the same window yield one root, and views are
                // compared by reference rather than equals.
                if (adSessionRoot == null || adSessionViewRoots.containsKey((adSessionRoot))) {
                    continue;
                }
                adSessionViewRoots.put(adSessionRoot, adSessionRoot);

                // keep the roots ordered by z, lowest first
                int numRoots = roots.size();
                final float z = adSessionRoot.getZ();
                int pos = numRoots;
                // Walks back only past strictly higher Z, so equal Z keeps arrival order: roots
                // with Z 0, 2, 5 plus a new root with Z 2 become 0, 2, new 2, 5.
                while ((numRoots > 0) && roots.get(numRoots - 1).getZ() > z) {
                    --numRoots;
                    pos = numRoots;
                }
                roots.add(pos, adSessionRoot);
            }
        }

        // The tracker must be a ViewTracker or the cast throws ClassCastException; with no
        // registry the list is empty and nothing is processed.
        for (final View additionalRoot : roots) {
            ((ViewTracker)tracker).processRoot(additionalRoot, this.delegate, result, includeHidden);
        }
    }

    private boolean isViewTreeVisible(View view) {
        return view.isAttachedToWindow() && view.isShown() && isViewTreeReallyVisible(view);
    }

    /**
     * Climbs parents until one is not a View, such as the window's root, failing on any alpha of
     * exactly 0; a near-zero alpha still passes.
     */
    private boolean isViewTreeReallyVisible(View view) {
        View currentView = view;
        while (currentView != null) {
            if (currentView.getAlpha() == 0.0f) {
                return false;
            }

            final ViewParent parent = currentView.getParent();
            currentView = ((parent instanceof View) ? (View)parent : null);
        }
        return true;
    }

    public AdSessionViewCollector(ViewInfoCollector delegate) {
        this.delegate = delegate;
    }
}
