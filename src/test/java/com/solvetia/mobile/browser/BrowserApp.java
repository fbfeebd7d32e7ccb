package com.solvetia.mobile.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.main.MainAloneTabActivity;
import com.wellenix.browser.XLBrowserActivity;
import com.wellenix.browser.XLBrowserFragment;

import app.browser.window.BrowserTabManager;
import home.website.data.UrlNavigator;

import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The browser tests' shared steps: what the search box hands to the browser opened as the search
 * screen does it, and the home tab's browser that a started app shows for the page last open.
 */
public final class BrowserApp {
    private BrowserApp() {
    }

    /**
     * Opens what was typed in the search box, as the search screen does (UrlNavigator.openUrl in a
     * new window); returns the browser screen it starts, its page loaded by the engine.
     */
    public static XLBrowserActivity open(Activity from, String typed, PageEngine engine) throws Exception {
        UrlNavigator.openUrl(from, 4, typed, "search_page", null);
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        XLBrowserActivity browser = (XLBrowserActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        PageEngine.idle();
        engine.load(browser.webView);
        return browser;
    }

    /**
     * Opens a page on the browser screen and taps an icon of its bottom bar (the drive's, the
     * downloads'); returns the screen that the icon's link opens.
     */
    public static MainAloneTabActivity tapIcon(Activity from, boolean drive) throws Exception {
        PageEngine engine = new PageEngine();
        XLBrowserActivity browser = open(from, engine.page("/start.html", "Start", "<p>start</p>"), engine);
        engine.stop();
        View icon = drive ? browser.bottomBar.panIcon : browser.bottomBar.downloadIcon;
        icon.performClick();
        return Robolectric.buildActivity(MainAloneTabActivity.class, StartApp.started(MainAloneTabActivity.class)).setup().get();
    }

    /**
     * The app started again: its home tab shows the page open last in the home tab's browser,
     * whose page the engine loads.
     */
    public static XLBrowserFragment homeBrowser(PageEngine engine) throws IOException {
        return homeBrowser(engine, Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** The same in the given home activity, whose controller the caller keeps. */
    public static XLBrowserFragment homeBrowser(PageEngine engine, ActivityController<MainActivity> home) throws IOException {
        MainActivity main = home.get();
        PageEngine.idle();
        String active = BrowserTabManager.getInstance().getActivePage().pageId;
        XLBrowserFragment browser = find(main.getSupportFragmentManager(), active);
        engine.load(browser.webView);
        return browser;
    }

    static XLBrowserFragment find(FragmentManager manager, String pageId) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof XLBrowserFragment && pageId.equals(((XLBrowserFragment) fragment).windowId)) {
                return (XLBrowserFragment) fragment;
            }
            XLBrowserFragment found = fragment.isAdded() ? find(fragment.getChildFragmentManager(), pageId) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
