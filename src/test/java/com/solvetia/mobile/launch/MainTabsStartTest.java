package com.solvetia.mobile.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.solvetia.mobile.R;
import com.solvetia.mobile.main.MainTabEnum;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start as the program does it: the manifest's launcher (LaunchActivity) hands on to
 * MainActivity, which shows its bottom tabs, each with its name.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class MainTabsStartTest {

    @Test
    public void launcherOpensMainActivityWithItsTabs() throws Exception {
        Activity activity = StartApp.launch("com.solvetia.mobile.main.MainActivity");
        assertEquals("com.solvetia.mobile.main.MainActivity", activity.getClass().getName());
        TabLayout tabs = findTabs(activity.getWindow().getDecorView());
        assertNotNull(tabs);
        assertTrue(tabs.isShown());
        assertTrue(tabs.getTabCount() >= MainTabEnum.values().length);
        // Each tab shows its name under its icon.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView name = tabs.getTabAt(i).getCustomView().findViewById(R.id.label);
            names.add(name.isShown() ? name.getText().toString() : "");
        }
        assertEquals(List.of("Home", "Downloads", "Windows", "More"), names);
    }

    private static TabLayout findTabs(View view) {
        if (view instanceof TabLayout) {
            return (TabLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TabLayout found = findTabs(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
