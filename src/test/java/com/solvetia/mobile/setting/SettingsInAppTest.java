package com.solvetia.mobile.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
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
import com.solvetia.mobile.setting.dialog.ClearRecordsDialog;
import com.solvetia.mobile.setting.dialog.MoreTabDialog;
import com.solvetia.mobile.setting.dialog.SearchEngineDialog;
import com.solvetia.mobile.video.PlayRecordManager;
import com.wellenix.browser.widget.XSettingView;
import com.wellenix.service.IDevice;
import com.wellenix.service.IHistory;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;

import app.collect.WebsiteUtils;
import app.preload.config.BundleFactory;
import app.settings.SettingsPrefs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The more panel, opened from the main screen's More tab, and the settings screen it opens: a
 * switch flipped there is stored and read back where the app uses it; Clear browsing data clears
 * the kinds ticked.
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
    public void downloadSettingsKeepMobileDataUse() throws Exception {
        start();
        SettingIndexActivity settings = Robolectric.buildActivity(SettingIndexActivity.class).setup().get();
        rowOf(settings.getBinding().settingView, "setting:download").performClick();
        idle();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DownloadSettingActivity.class.getName(), intent.getComponent().getClassName());
        DownloadSettingActivity download = Robolectric.buildActivity(DownloadSettingActivity.class, intent).setup().get();
        CompoundButton mobileData = switchOf(download.getBinding().settingView, "setting:mobileNetwork");
        assertFalse(mobileData.isChecked());
        mobileData.performClick();
        idle();
        // The download list reads it when the network turns to mobile data: downloads go on.
        assertTrue(SettingsPrefs.getInstance().isMobileNetworkAccessEnabled());
    }

    @Test
    public void moreEntriesOpenTheirScreens() throws Exception {
        MainActivity main = start();
        String[][] entries = {
                {"top", "1", "com.solvetia.mobile.bookmarks.BookmarkActivity"},
                {"top", "2", "com.solvetia.mobile.search.website.WebsiteHistoryActivity"},
                // no password yet, or unlocked in this run: the folder itself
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
    public void settingsEntriesOpenTheirScreensAndDialogs() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SettingIndexActivity> screen = Robolectric.buildActivity(SettingIndexActivity.class).setup();
        SettingIndexActivity settings = screen.get();
        String[][] entries = {
                {"setting:language", LanguageActivity.class.getName()},
                {"setting:home", HomePageSettingActivity.class.getName()},
                {"setting:about", AboutActivity.class.getName()},
                {"setting:privacy_policy", "com.wellenix.browser.web.XLWebViewActivity"},
        };
        for (String[] entry : entries) {
            rowOf(settings.getBinding().settingView, entry[0]).performClick();
            idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(entry[1], intent.getComponent().getClassName());
            if (entry[1].startsWith(SettingIndexActivity.class.getPackage().getName())) {
                open(intent);
            }
        }
        rowOf(settings.getBinding().settingView, "setting:searchEngine").performClick();
        idle();
        SearchEngineDialog engines = (SearchEngineDialog) settings.getSupportFragmentManager().getFragments().get(0);
        assertTrue(engines.getDialog().isShowing());
        // Rotated, the screen and its dialog are made anew; the dialog lists the engines again.
        screen.recreate();
        idle();
        engines = (SearchEngineDialog) screen.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(engines.getDialog().isShowing());
    }

    @Test
    public void clearBrowsingDataEmptiesTheTickedKindsAndKeepsTheOthers() throws Exception {
        MainActivity main = start();
        // A visited page and a watched video, as the browser and the player record them, and a cached file.
        IHistory history = XLServiceProvider.getDefault(main).getService("history");
        Bundle page = BundleFactory.makeBundle("category", "visited");
        page.putString("url", "https://kites.example.com/");
        page.putString("title", "Kites");
        history.add(page, new OpResult());
        Bundle video = BundleFactory.makeBundle("category", "video");
        video.putString("url", "https://kites.example.com/fly.mp4");
        video.putString("webUrl", "https://kites.example.com/");
        history.update(video, new OpResult());
        File cached = new File(main.getCacheDir(), "page.bin");
        Files.write(cached.toPath(), new byte[2 << 20]);
        BooleanSupplier recorded = () -> WebsiteUtils.getHistoryList(main).size() == 1 && watchRecords() == 1;
        StartApp.idleUntil(recorded);
        assertTrue(recorded.getAsBoolean());
        SettingIndexActivity settings = Robolectric.buildActivity(SettingIndexActivity.class).setup().get();
        for (int round = 0; round < 2; round++) {
            rowOf(settings.getBinding().settingView, "setting:clearRecord").performClick();
            idle();
            // Its rows come once the history service has listed the watched videos.
            ClearRecordsDialog clear = (ClearRecordsDialog) ShadowDialog.getLatestDialog();
            RecyclerView rows = clear.findViewById(R.id.recycler_view);
            assertEquals(3, rows.getChildCount());
            if (round == 0) {
                rows.getChildAt(1).performClick();
            }
            clear.findViewById(R.id.clear_btn).performClick();
            idle();
            assertFalse(clear.isShowing());
            assertEquals(0, WebsiteUtils.getHistoryList(main).size());
            // The watch history, unticked the first time, is kept until the second.
            assertEquals(round, 1 - watchRecords());
            assertFalse(cached.exists());
        }
    }

    private static int watchRecords() {
        return PlayRecordManager.getInstance().queryRecords(false, true, null).size();
    }

    /** Opens the screen an intent names, as far as the user sees it. */
    static void open(Intent intent) throws ClassNotFoundException {
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent).setup();
        idle();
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

    public static MoreTabDialog openMore(MainActivity main) {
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
    public static Intent tapOption(RecyclerView list, int actionId) {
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

    public static View rowOf(XSettingView view, String id) {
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
