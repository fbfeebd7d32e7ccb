package com.wellenix.uikit.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A request without a rationale, as a page's camera request sends it: a denial closes the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionActivityTest {

    @Test
    public void aDenialWithoutRationaleIsReportedAndClosesTheScreen() {
        List<String> denied = new ArrayList<>();
        PermissionActivity.deniedCallback = () -> denied.add("denied");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class)
                .putExtra("permissions", new String[] {Manifest.permission.CAMERA});
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();

        activity.onRequestPermissionsResult(100, activity.permissions, new int[] {PackageManager.PERMISSION_DENIED});

        assertTrue(activity.isFinishing());
        assertEquals(List.of("denied"), denied);
    }
}
