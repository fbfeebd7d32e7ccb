package com.solvetia.mobile.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.transport.DownloadApp;
import com.wellenix.browser.R;
import com.wellenix.browser.XLBrowserActivity;
import com.wellenix.browser.XLBrowserFragment;
import com.wellenix.browser.XLBrowserTabActivity;
import com.wellenix.browser.setting.XLBrowserEngineActivity;
import com.wellenix.browser.setting.XLBrowserSettingActivity;
import com.wellenix.browser.setting.XLBrowserUserScriptActivity;
import com.wellenix.uikit.activity.TransformActivity;

import app.bookmark.WebsiteHistoryHelper;
import app.browser.window.ConfigUtils;
import app.userscript.UserScriptManager;
import app.browser.window.BrowserTabManager;
import app.storage.Page;
import home.website.data.UrlNavigator;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The browser screen (XLBrowserActivity), opened from the search box: addresses, tabs, back and
 * forward, the browsing history, user scripts; on pages of a local server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class BrowserInAppTest {
    private final PageEngine engine = new PageEngine();

    public BrowserInAppTest() throws Exception {
    }

    @After
    public void stop() {
        engine.stop();
    }

    @Test
    public void typedAddressesOpenTheirPagesAndWordsAreSearched() throws Exception {
        String garden = engine.page("/garden.html", "Garden", "<p>roses</p>");
        String kitchen = engine.page("/kitchen.html", "Kitchen", "<p>pans</p>");
        Activity main = DownloadApp.launch();

        // Typed without its scheme, as people do.
        XLBrowserActivity first = BrowserApp.open(main, garden.substring("http://".length()), engine);
        assertEquals(garden, first.webView.getUrl());
        assertEquals(1, engine.hits("/garden.html"));
        XLBrowserActivity second = BrowserApp.open(main, kitchen, engine);
        assertEquals(kitchen, second.webView.getUrl());
        assertEquals("Kitchen", second.actionBar.addressBar.getText().toString());

        // Words that are no address go to the search engine.
        UrlNavigator.openUrl(main, 4, "red roses", "search_page", null);
        Intent search = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String url = search.getStringExtra("param.url");
        assertTrue(url, url.startsWith("http") && url.contains("red%20roses"));
    }

    @Test
    public void tabsAreCountedSwitchedClosedAndAdded() throws Exception {
        String left = engine.page("/left.html", "Left", "<p>left</p>");
        String right = engine.page("/right.html", "Right", "<p>right</p>");
        Activity main = DownloadApp.launch();
        BrowserApp.open(main, left, engine);
        Page leftPage = BrowserTabManager.getInstance().getActivePage();
        int before = BrowserTabManager.getInstance().getWindowCount();
        XLBrowserActivity browser = BrowserApp.open(main, right, engine);
        assertEquals(right, browser.webView.getUrl());
        assertEquals(String.valueOf(before + 1), browser.bottomBar.pageCountText.getText().toString());

        XLBrowserTabActivity tabs = tabs(browser);
        assertEquals(before + 1, tabs.tabRecyclerView.getAdapter().getItemCount());
        // A slip: the close-all button armed, then a touch elsewhere takes it back; nothing closes.
        tabs.closeIcon.performClick();
        tabs.transparentLightView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        PageEngine.idle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(tabs.clearMode);
        assertEquals(before + 1, BrowserTabManager.getInstance().getWindowCount());

        // Switch back to the left page.
        card(tabs, leftPage.pageId).findViewById(R.id.shadowLayout).performClick();
        PageEngine.idle();
        assertEquals(left, browser.webView.getUrl());

        // Close the right page.
        tabs = tabs(browser);
        Page rightPage = BrowserTabManager.getInstance().getPages().stream()
                .filter(page -> right.equals(page.url)).findFirst().get();
        card(tabs, rightPage.pageId).findViewById(R.id.close).performClick();
        PageEngine.idle();
        assertEquals(before, BrowserTabManager.getInstance().getWindowCount());
        assertEquals(String.valueOf(before), browser.bottomBar.pageCountText.getText().toString());

        // A new blank one, and back to the browser, which opens no page of its own: it shows the
        // new page, where the next address typed opens (as the search screen opens it from the
        // browser); the left page stays.
        tabs = tabs(browser);
        long blank = blankPages();
        tabs.addButton.performClick();
        PageEngine.idle();
        assertEquals(before + 1, BrowserTabManager.getInstance().getWindowCount());
        assertEquals(blank + 1, blankPages());
        assertTrue(tabs.isFinishing());
        Intent back = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XLBrowserActivity.class.getName(), back.getComponent().getClassName());
        assertNull(back.getStringExtra("param.url"));
        browser.onNewIntent(back);
        PageEngine.idle();
        assertEquals("about:blank", browser.webView.getUrl());
        String pond = engine.page("/pond.html", "Pond", "<p>pond</p>");
        UrlNavigator.openUrl(browser, 0, pond, "search_enter", null);
        browser.onNewIntent(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        engine.load(browser.webView);
        assertEquals(pond, BrowserTabManager.getInstance().getActivePage().url);
        assertEquals(blank, blankPages());
        assertEquals(left, BrowserTabManager.getInstance().findPageById(leftPage.pageId).url);
    }

    @Test
    public void scriptOfALocalPageMayNotReadOtherLocalFiles() throws Exception {
        XLBrowserActivity browser = BrowserApp.open(DownloadApp.launch(), engine.page("/note.html", "Note", "<p>note</p>"), engine);
        assertFalse(PageEngine.platform(browser.webView).getSettings().getAllowFileAccessFromFileURLs());
    }

    @Test
    public void theHomeTabsPageOpensOnTheBrowserScreenWithItsHistory() throws Exception {
        String shore = engine.page("/shore.html", "Shore", "<a href='/cliff.html'>on</a>");
        String cliff = engine.page("/cliff.html", "Cliff", "<p>cliff</p>");
        BrowserApp.open(DownloadApp.launch(), shore, engine);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        XLBrowserFragment tab = BrowserApp.homeBrowser(engine, home);
        engine.follow(tab.webView, cliff);
        // The app is left: the home tab keeps its page's state, which the browser screen restores.
        home.pause();
        XLBrowserActivity browser = BrowserApp.open(home.get(), engine.page("/dune.html", "Dune", "<p>dune</p>"), engine);
        card(tabs(browser), tab.windowId).findViewById(R.id.shadowLayout).performClick();
        PageEngine.idle();
        assertEquals(cliff, browser.webView.getUrl());
        assertTrue(PageEngine.platform(browser.webView).canGoBack());
    }

    @Test
    public void aSoundInputWithTheMicrophoneOpensTheRecorder() throws Exception {
        XLBrowserActivity browser = BrowserApp.open(DownloadApp.launch(),
                engine.page("/voice.html", "Voice", "<input type='file' accept='audio/*' capture>"), engine);
        WebView web = PageEngine.platform(browser.webView);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, capture("audio/*"));
        Activity step = Robolectric.buildActivity(TransformActivity.class, started()).setup().get();
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, shadowOf(step).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aPhotoTakenWithTheCameraReachesThePage() throws Exception {
        XLBrowserActivity browser = BrowserApp.open(DownloadApp.launch(),
                engine.page("/photo.html", "Photo", "<input type='file' accept='image/*' capture>"), engine);
        WebView web = PageEngine.platform(browser.webView);
        Uri[][] chosen = new Uri[1][];
        // As on a device, the public folders lie in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, capture("image/*"));
        Activity step = Robolectric.buildActivity(TransformActivity.class, started()).setup().get();
        Intent camera = shadowOf(step).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A file address may not leave the app; the camera writes to the output and returns no data.
        assertEquals("content", output.getScheme());
        shadowOf(step).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(chosen[0][0].getPath().endsWith("/DCIM/" + output.getLastPathSegment()));
    }

    private static long blankPages() {
        return BrowserTabManager.getInstance().getPages().stream().filter(page -> "about:blank".equals(page.url)).count();
    }

    @Test
    public void backAndForwardWalkTheTabsHistory() throws Exception {
        String first = engine.page("/first.html", "First", "<a href='/second.html'>next</a>");
        String second = engine.page("/second.html", "Second", "<p>end</p>");
        XLBrowserActivity browser = BrowserApp.open(DownloadApp.launch(), first, engine);
        // A slip: forward with nothing ahead stays.
        assertFalse(browser.bottomBar.navForward.isEnabled());
        browser.bottomBar.navForward.performClick();
        PageEngine.idle();
        assertEquals(first, browser.webView.getUrl());

        engine.follow(browser.webView, second);
        assertEquals("Second", browser.actionBar.addressBar.getText().toString());
        browser.bottomBar.navBack.performClick();
        engine.finishLoad(browser.webView);
        assertEquals(first, browser.webView.getUrl());
        assertTrue(browser.bottomBar.navForward.isEnabled());
        browser.bottomBar.navForward.performClick();
        engine.finishLoad(browser.webView);
        assertEquals(second, browser.webView.getUrl());
    }

    @Test
    public void visitedPagesAreKeptInTheHistoryOnceEach() throws Exception {
        String lake = engine.page("/lake.html", "Lake", "<a href='/hill.html'>hill</a>");
        String hill = engine.page("/hill.html", "Hill", "<a href='/lake.html'>lake</a>");
        XLBrowserActivity browser = BrowserApp.open(DownloadApp.launch(), lake, engine);
        assertEquals(List.of(lake), visitedUntil(List.of(lake)));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        engine.follow(browser.webView, hill);
        assertEquals(List.of(hill, lake), visitedUntil(List.of(hill, lake)));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // Back to a page seen already: it stays one entry of the history, now the latest.
        engine.follow(browser.webView, lake);
        assertEquals(List.of(lake, hill), visitedUntil(List.of(lake, hill)));
    }

    /**
     * The pages of this test's server in the browsing history (what its screen lists), latest
     * first, once they are as expected or after five seconds (the history is written off the
     * main thread).
     */
    private List<String> visitedUntil(List<String> expected) throws InterruptedException {
        List<String> visited = null;
        for (int i = 0; i < 100 && !expected.equals(visited); i++) {
            Thread.sleep(50);
            PageEngine.idle();
            visited = WebsiteHistoryHelper.getRecentWebsites(500).stream()
                    .map(info -> info.url).filter(url -> url.startsWith(engine.base)).collect(Collectors.toList());
        }
        return visited;
    }

    @Test
    public void installedUserScriptIsInjectedIntoThePagesItMatches() throws Exception {
        engine.text("/hello.user.js", script("Hello", "http://127.0.0.1/greet*", "document.title = 'hello';"));
        engine.text("/bye.user.js", script("Bye", "http://127.0.0.1/farewell*", "document.title = 'bye';"));
        String scripts = engine.page("/scripts.html", "Scripts", "<a href='/hello.user.js'>hello</a><a href='/bye.user.js'>bye</a>");
        String greet = engine.page("/greet.html", "Greet", "<p>hi</p>");
        XLBrowserActivity browser = BrowserApp.open(DownloadApp.launch(), scripts, engine);
        UserScriptManager manager = ConfigUtils.getUserScriptManager(browser);

        // A slip: the install bar closed; nothing is installed, and the link tapped again.
        engine.follow(browser.webView, engine.base + "/hello.user.js");
        assertEquals(View.VISIBLE, browser.bottomBar.userScriptBar.getVisibility());
        browser.bottomBar.userScriptClose.performClick();
        PageEngine.idle();
        assertTrue(manager.getAllScripts().isEmpty());
        install(browser, engine.base + "/hello.user.js", 1);
        install(browser, engine.base + "/bye.user.js", 2);

        engine.follow(browser.webView, greet);
        WebView web = PageEngine.platform(browser.webView);
        String injected = "";
        for (int i = 0; i < 100 && !injected.contains("/x-plugin-script/"); i++) {
            Thread.sleep(50);
            PageEngine.idle();
            injected = String.valueOf(shadowOf(web).getLastEvaluatedJavascript());
        }
        String hello = hashOf(manager, "/hello.user.js");
        assertTrue(injected.contains(hello));
        assertFalse(injected.contains(hashOf(manager, "/bye.user.js")));
        // The page then asks for the script, which the app serves.
        Matcher src = Pattern.compile("src:'(/x-plugin-script/[^?']*" + hello + "[^?']*)").matcher(injected);
        assertTrue(src.find());
        WebResourceResponse served = shadowOf(web).getWebViewClient()
                .shouldInterceptRequest(web, PageEngine.request(engine.base + src.group(1), false));
        String code = new String(served.getData().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(code, code.contains("document.title = 'hello';") && code.contains("name: 'Hello'"));
    }

    @Test
    public void installedScriptsAreListedFromTheBrowserMenu() throws Exception {
        engine.text("/clock.user.js", script("Clock", "http://127.0.0.1/*", "").replace("// @match", "// @author Ann\n// @description Shows the time\n// @match"));
        engine.text("/notes.user.js", script("Notes", "http://127.0.0.1/*", "").replace("// @match", "// @author Bob\n// @description Keeps notes\n// @match"));
        String scripts = engine.page("/scripts.html", "Scripts", "<a href='/clock.user.js'>clock</a>");
        XLBrowserActivity browser = BrowserApp.open(DownloadApp.launch(), scripts, engine);
        install(browser, engine.base + "/clock.user.js", 1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        install(browser, engine.base + "/notes.user.js", 2);

        // More, Settings, then the scripts row.
        browser.actionBar.moreMenuIcon.performClick();
        PageEngine.idle();
        Fragment menu = browser.getSupportFragmentManager().findFragmentByTag("BrowserMenuDialogFragment");
        findText(menu.getView(), browser.getString(R.string.menu_browser_setting)).performClick();
        XLBrowserSettingActivity settings = Robolectric.buildActivity(XLBrowserSettingActivity.class, started()).setup().get();
        PageEngine.layout(settings.settingView);
        // A slip: the search engine row opens the engines, not the scripts.
        row(settings.settingView, findText(settings.settingView, settings.getString(R.string.browser_setting_search_engine))).performClick();
        assertEquals(XLBrowserEngineActivity.class.getName(), started().getComponent().getClassName());
        row(settings.settingView, findText(settings.settingView, settings.getString(R.string.online_script))).performClick();
        XLBrowserUserScriptActivity list = Robolectric.buildActivity(XLBrowserUserScriptActivity.class, started()).setup().get();
        RecyclerView rows = list.findViewById(R.id.container);
        for (int i = 0; i < 100 && list.adapter.getItemCount() < 2; i++) {
            Thread.sleep(50);
            PageEngine.idle();
        }
        PageEngine.layout(rows);
        // The latest installed first, each with its author, description and switch on.
        assertEquals(2, rows.getChildCount());
        assertEquals("Notes", text(rows.getChildAt(0), R.id.title));
        assertEquals("Bob", text(rows.getChildAt(0), R.id.author));
        assertEquals("Shows the time", text(rows.getChildAt(1), R.id.desc));
        assertTrue(((Checkable) rows.getChildAt(1).findViewById(R.id.moreSwitch)).isChecked());
        assertEquals(View.GONE, list.emptyView.getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list's row that holds the view. */
    private static View row(RecyclerView list, View inner) {
        View row = inner;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The activity started last, once the main thread has run what the taps posted. */
    private static Intent started() {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String script(String name, String match, String code) {
        return "// ==UserScript==\n// @name " + name + "\n// @namespace local.test\n// @match " + match
                + "\n// ==/UserScript==\n" + code + "\n";
    }

    /** A tap on a script's link, then on the install bar's button; waits for the script's install. */
    private void install(XLBrowserActivity browser, String url, int count) throws Exception {
        engine.follow(browser.webView, url);
        browser.bottomBar.userScriptButton.performClick();
        UserScriptManager manager = ConfigUtils.getUserScriptManager(browser);
        for (int i = 0; i < 100 && manager.getAllScripts().size() < count; i++) {
            Thread.sleep(50);
            PageEngine.idle();
        }
        assertEquals(count, manager.getAllScripts().size());
    }

    private String hashOf(UserScriptManager manager, String path) {
        return manager.getAllScripts().stream().filter(script -> (engine.base + path).equals(script.url))
                .findFirst().get().hash;
    }

    /** The tab screen, opened from the browser's bottom bar, its cards laid out. */
    private static XLBrowserTabActivity tabs(XLBrowserActivity browser) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        browser.bottomBar.pageIcon.performClick();
        PageEngine.idle();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        XLBrowserTabActivity tabs = Robolectric.buildActivity(XLBrowserTabActivity.class, intent).setup().get();
        PageEngine.idle();
        PageEngine.layout(tabs.tabRecyclerView);
        return tabs;
    }

    private static View card(XLBrowserTabActivity tabs, String pageId) {
        RecyclerView list = tabs.tabRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (pageId.equals(card.getTransitionName())) {
                return card;
            }
        }
        throw new AssertionError("no card for " + pageId);
    }

    /** What a page's file input with capture and this accept type asks the chrome client for. */
    private static WebChromeClient.FileChooserParams capture(String acceptType) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{acceptType}; }
            @Override public boolean isCaptureEnabled() { return true; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }
}
