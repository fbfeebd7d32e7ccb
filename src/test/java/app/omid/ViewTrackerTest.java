package app.omid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iab.omid.library.vungle.publisher.AdSessionStatePublisher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import session.TrackedView;

/** The ad sessions' views are measured from their window's root down, hidden ones left out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewTrackerTest {

    @Test
    public void walkMeasuresTheTreesOfPendingSessions() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout adView = new FrameLayout(activity);
        View hidden = new View(activity);
        hidden.setVisibility(View.GONE);
        adView.addView(hidden);
        activity.setContentView(adView, new ViewGroup.LayoutParams(300, 250));
        shadowOf(Looper.getMainLooper()).idle();
        SessionRegistry.instance.pendingSessions.add(new TrackedView("s1", new AdSessionStatePublisher("s1", null), adView));
        try {
            ViewTracker.instance.walk();
            JSONObject root = ViewTracker.instance.lastState.getJSONArray("childViews").getJSONObject(0);
            assertFalse(ViewTracker.instance.lastState.getBoolean("noOutputDevice"));
            assertEquals(adView.getRootView().getWidth(), root.getInt("width"));
            assertTrue(root.getJSONArray("childViews").toString().contains("\"width\":300"));
            assertFalse(root.toString().contains("\"width\":0,"));

            adView.setAlpha(0f);
            ViewTracker.instance.walk();
            assertFalse(ViewTracker.instance.lastState.has("childViews"));
        } finally {
            SessionRegistry.instance.pendingSessions.clear();
        }
    }
}
