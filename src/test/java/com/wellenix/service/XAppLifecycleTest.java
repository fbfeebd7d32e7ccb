package com.wellenix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The activity registry: the newest activity is on top, the app goes to the background with its last one, finish(class) closes that class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XAppLifecycleTest {

    public static class First extends Activity {
    }

    public static class Second extends Activity {
    }

    @Test
    public void tracksActivitiesAndTheAppState() {
        XAppLifecycle lifecycle = XAppLifecycle.getInstance();
        lifecycle.init((Application) RuntimeEnvironment.getApplication(), true, 4);
        final List<String> events = new ArrayList<>();
        lifecycle.attachListener(new XAppLifecycle.IApplicationLifecycle() {
            public void onAppBackground(int pid) { events.add("background"); }
            public void onAppFront(int pid) { events.add("front"); }
            public void onConfigurationChanged(int pid, Configuration configuration) { }
            public void onTrimMemory(int pid, int level) { }
        });

        ActivityController<First> first = Robolectric.buildActivity(First.class).setup();
        ActivityController<Second> second = Robolectric.buildActivity(Second.class).setup();
        assertSame(second.get(), lifecycle.topActivity());
        assertTrue(lifecycle.hasActivity(First.class));
        assertFalse(lifecycle.isAppBackground());

        lifecycle.finish(Second.class.getName());
        assertTrue(second.get().isFinishing());
        assertSame(first.get(), lifecycle.topActivity());

        first.pause().stop();
        assertEquals(1, events.size());
        second.pause().stop().destroy();
        assertEquals(2, events.size());
        assertEquals("background", events.get(1));
        assertTrue(lifecycle.isAppBackground());
        assertFalse(lifecycle.hasActivity(Second.class));
    }
}
