package com.wellenix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A stub view reports its moves; a proxy view shows one window for its remote, made on its own thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XViewTest {

    @Test
    public void moveWithoutLayoutIsReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        XView view = new XView(activity);
        parent.addView(view, new FrameLayout.LayoutParams(50, 50));
        activity.setContentView(parent);
        view.makeStubView();
        final List<Integer> ys = new ArrayList<>();
        view.getView().attachEvent("watcher", new OpResult() {
            @Override
            public void onResult(int err, String msg, Bundle data) {
                if ("onPosChanged".equals(data.getString("event"))) ys.add(data.getInt("windowY"));
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        int y = ys.get(ys.size() - 1);
        ys.clear();

        parent.scrollTo(0, -30);
        parent.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(Collections.singletonList(y + 30), ys);
    }

    @Test
    public void attachEventsFromAnotherThreadShowOneWindow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final IBinder token = activity.getWindow().getDecorView().getWindowToken();
        final IBinder binder = new Binder();
        final IOpResult[] watcher = new IOpResult[1];
        IXView remote = (IXView) Proxy.newProxyInstance(IXView.class.getClassLoader(), new Class<?>[]{IXView.class},
                (p, m, args) -> {
                    switch (m.getName()) {
                        case "attachEvent": watcher[0] = (IOpResult) args[1]; return null;
                        case "asBinder": return binder;
                        case "getWindowToken": return token;
                        case "toString": return "remote";
                        default: return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null;
                    }
                });
        XView view = new XView(activity);
        view.makeProxyView(remote, 0, 0);

        assertNull(sendAttachState(watcher[0], 1));
        assertNotNull(view.getParent());
        // A replayed attach, as when a second watcher attaches, keeps the window.
        assertNull(sendAttachState(watcher[0], 1));
        assertNotNull(view.getParent());
        assertNull(sendAttachState(watcher[0], -1));
        assertNull(view.getParent());
    }

    /** Sends the event on a thread of its own, as a binder thread would, and returns what it threw. */
    private static Throwable sendAttachState(final IOpResult watcher, int state) throws Exception {
        final Bundle data = new Bundle();
        data.putString("event", "onAttachStateChanged");
        data.putInt("attachState", state);
        final Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                watcher.onResult(0, "", data);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return thrown[0];
    }
}
