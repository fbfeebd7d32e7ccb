package com.solvetia.mobile;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import cloud.welsalia.common.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The build's wiring: first-commit code runs on android-all, and aapt's resources load. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildTest {

    @Test
    public void firstCommitCodeRunsWithTheAppResources() {
        Context context = RuntimeEnvironment.getApplication();
        String name = context.getString(R.string.app_name);
        assertEquals(name, context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.Companion.encode("abc"));
    }
}
