package com.wellenix.uikit.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The page bar creeps while loading, never past 90, and goes back to NONE after finishing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebpageProgressBarTest {

    @Test
    public void loadsThenFinishesAndResets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebpageProgressBar bar = new WebpageProgressBar(activity);
        activity.setContentView(bar);
        bar.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(WebpageProgressBar.State.LOADING, bar.state);
        assertTrue(bar.progress > 50 && bar.progress <= 90);

        bar.hide();
        assertEquals(WebpageProgressBar.State.FINISHING, bar.state);
        assertEquals(100, bar.progress);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(WebpageProgressBar.State.NONE, bar.state);
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }
}
