package com.wellenix.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A stub view reports its moves. */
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
}
