package com.wellenix.web.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.context.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** Blocked ads are counted for the page while ad blocking is on; turning it off for the page resets the count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdBlockCountTest {

    @Test
    public void blockedAdsAreCountedAndResetWhenDisabled() {
        AppContext.context = RuntimeEnvironment.getApplication();
        AdBlockViewModel model = new AdBlockViewModel();
        model.adBlockState.observeForever(on -> { });
        int[] shown = {0};
        model.count.observeForever((AtomicInteger count) -> shown[0] = count.get());

        model.recordBlock();
        model.recordBlock();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shown[0]);

        model.setEnabled(false);
        assertEquals(0, shown[0]);
        shadowOf(Looper.getMainLooper()).idle();
        model.recordBlock();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shown[0]);
    }
}
