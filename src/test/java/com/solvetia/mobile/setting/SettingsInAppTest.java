package com.solvetia.mobile.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solvetia.mobile.R;
import com.solvetia.mobile.debug.DebugToolsActivity;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.main.MainTabEnum;
import com.solvetia.mobile.setting.dialog.MoreTabDialog;
import com.wellenix.browser.widget.XSettingView;
import com.wellenix.service.IDevice;
import com.wellenix.service.XLServiceProvider;

import app.settings.SettingsPrefs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The more panel, opened from the main screen's More tab, and the settings screen it opens: a
 * switch flipped there is stored and read back where the app uses it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class SettingsInAppTest {
    private static int starts;

    @Test
    public void moreOpensSettingsWhoseSearchHistorySwitchIsKept() throws Exception {
        MainActivity main = start();
        MoreTabDialog more = openMore(main);
        Intent intent = tapOption(more.mBinding.recyclerViewTop, 5);
        assertEquals(SettingIndexActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(SettingsPrefs.getInstance().isSearchHistoryEnabled());

        SettingIndexActivity settings = Robolectric.buildActivity(SettingIndexActivity.class, intent).setup().get();
        CompoundButton history = switchOf(settings.getBinding().settingView, "setting:search_history");
        assertTrue(history.isChecked());
        history.performClick();
        idle();
        // Stored through the website service; the search page's history list reads this.
        assertFalse(SettingsPrefs.getInstance().isSearchHistoryEnabled());

        SettingIndexActivity again = Robolectric.buildActivity(SettingIndexActivity.class, intent).setup().get();
        assertFalse(switchOf(again.getBinding().settingView, "setting:search_history").isChecked());
    }

    @Test
    public void moreEntriesOpenTheirScreens() throws Exception {
        MainActivity main = start();
        String[][] entries = {
                {"top", "1", "com.solvetia.mobile.bookmarks.BookmarkActivity"},
                {"top", "2", "com.solvetia.mobile.search.website.WebsiteHistoryActivity"},
                // no password set: the folder opens at once
                {"top", "4", "com.solvetia.mobile.secret.activity.PrivateFolderActivity"},
                {"bottom", "15", GuideDownloadActivity.class.getName()},
                {"bottom", "16", "com.wellenix.browser.FeedbackActivity"},
        };
        for (String[] entry : entries) {
            MoreTabDialog more = openMore(main);
            RecyclerView list = entry[0].equals("top") ? more.mBinding.recyclerViewTop : more.mBinding.recyclerViewBottom;
            Intent intent = tapOption(list, Integer.parseInt(entry[1]));
            assertNotNull(entry[2], intent);
            assertEquals(entry[2], intent.getComponent().getClassName());
            assertFalse(more.isShowing());
        }
    }

    @Test
    public void aboutLongPressedFiveTimesOpensDebugToolsWhoseSwitchIsKept() throws Exception {
        start();
        SettingIndexActivity settings = Robolectric.buildActivity(SettingIndexActivity.class).setup().get();
        View about = rowOf(settings.getBinding().settingView, "setting:about");
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 4; i++) {
            about.performLongClick();
        }
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        about.performLongClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugToolsActivity.class.getName(), intent.getComponent().getClassName());

        DebugToolsActivity tools = Robolectric.buildActivity(DebugToolsActivity.class, intent).setup().get();
        XSettingView toolList = tools.getBinding().settingView;
        CompoundButton secure = (CompoundButton) rowOf(toolList, "setting:disableSecure").findViewById(R.id.moreSwitch);
        assertFalse(secure.isChecked());
        secure.performClick();
        idle();
        // The device service keeps it; the browser's URL rewrite reads it there.
        IDevice device = XLServiceProvider.getDefault(app).getService("device");
        assertTrue(device.getConfig("config.scope.default", "webDisableSecure", false));
    }

    /**
     * The app started to its main screen, with what that start opened (the permission request)
     * taken. The host's clock restarts at each test while the app's statics stay (its tap guards
     * keep the last tap's time): it moves on past the last test's clock first.
     */
    public static MainActivity start() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofHours(++starts));
        MainActivity main = (MainActivity) StartApp.launch(MainActivity.class.getName());
        idle();
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // taken
        }
        return main;
    }

    static MoreTabDialog openMore(MainActivity main) {
        idle();
        TabLayout tabs = main.binding.bottomTabLayout;
        tabs.getTabAt(MainTabEnum.TabMore.position).view.performClick();
        idle();
        MoreTabDialog dialog = (MoreTabDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Taps the panel's option of that action id; returns the activity it started, if any. */
    static Intent tapOption(RecyclerView list, int actionId) {
        MoreTabDialog.OptionAdapter adapter = (MoreTabDialog.OptionAdapter) list.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).actionId == actionId) {
                position = i;
            }
        }
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    static CompoundButton switchOf(XSettingView view, String id) {
        return rowOf(view, id).findViewById(R.id.moreSwitch);
    }

    static View rowOf(XSettingView view, String id) {
        for (int i = 0; i < view.items.size(); i++) {
            if (id.equals(view.items.get(i).id)) {
                view.scrollToPosition(i);
                idle();
                return view.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(id);
    }

    /** Runs what the main thread has posted, a second later (past the app's double-tap guards). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
