package com.solvetia.mobile.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.transport.DownloadApp;
import com.wellenix.browser.R;
import com.wellenix.browser.XLBrowserFragment;
import com.wellenix.browser.sniff.dialog.SniffDownloadCustomDialog;
import com.wellenix.browser.video.control.BaseVideoController;
import com.wellenix.browser.video.ui.VideoPlayerView;
import com.wellenix.download.DownloadManager;
import com.wellenix.service.XLHubble;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.web.android.AndroidBridge;

import app.config3.GlobalConfig;
import adfilter.AdBlockEngine;
import app.download2.DownloadTaskManager;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab's browser (the page open last, shown again when the app starts): sniffing a page's
 * videos and downloading one or playing it in the page player, ad blocking with its count.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class HomeBrowserInAppTest {
    /** One server for the class: the ad filter reads the rules that it names once a process. */
    private static PageEngine engine;

    @BeforeClass
    public static void serve() throws Exception {
        engine = new PageEngine();
    }

    @AfterClass
    public static void stop() {
        engine.stop();
    }

    /**
     * The app started, its configuration naming the ad rules that this test's server serves
     * (the ad filter reads them once a process, on the first request it is asked about).
     */
    private Activity start() throws Exception {
        Activity main = DownloadApp.launch();
        engine.text("/rules.txt", "! local ad rules\n||127.0.0.1^*/ads/\n");
        JSONObject webs = new JSONObject().put("wellenix_ad_rules", engine.base + "/rules.txt");
        GlobalConfig.getInstance().websConfig.setConfig(false, webs);
        return main;
    }

    @Test
    public void sniffedVideoIsListedAndDownloadedAsATask() throws Exception {
        String page = engine.page("/watch.html", "Two clips",
                "<video src='/clips/first.mp4'></video><a href='/clips/second.mp4'>second</a><a href='/notes.txt'>notes</a>");
        BrowserApp.open(start(), page, engine);
        XLBrowserFragment browser = BrowserApp.homeBrowser(engine);
        SniffDownloadCustomDialog sheet = sniffSheet(browser, page);
        assertEquals("Two clips", sheet.mNameTv.getText().toString());
        RecyclerView list = sheet.requireView().findViewById(R.id.recycler_view);
        PageEngine.layout(list);
        // The two videos, not the notes.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        PageEngine.idle();
        assertEquals(1, sheet.mResolutionAdapter.selectedPosition);
        sheet.requireView().findViewById(R.id.btn_tv).performClick();
        // The download's steps (the icon's flight, the duration lookup's two seconds, the task's
        // making on the app's threads) take the host clock and real time: both run until the task is there.
        for (int i = 0; i < 200 && DownloadTaskManager.INSTANCE.getAllTasks().stream()
                .noneMatch(task -> (engine.base + "/clips/second.mp4").equals(task.getUrl())); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            DownloadTaskManager.INSTANCE.refreshTasks();
        }

        DownloadApp.waitFor(engine.base + "/clips/second.mp4", DownloadManager.STATUS_SUCCESSFUL);
        assertTrue(DownloadTaskManager.INSTANCE.getAllTasks().stream()
                .noneMatch(task -> (engine.base + "/clips/first.mp4").equals(task.getUrl())));
    }

    @Test
    public void playInTheSniffSheetPlaysTheVideoInThePagePlayerWithItsControls() throws Exception {
        // The device's media player learns the clip's length from its address.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        String page = engine.page("/harbour.html", "Harbour at dawn", "<video src='/clips/harbour.mp4'></video>");
        BrowserApp.open(start(), page, engine);
        SniffDownloadCustomDialog sheet = sniffSheet(BrowserApp.homeBrowser(engine), page);
        sheet.requireView().findViewById(R.id.play_online_tv).performClick();
        PageEngine.idle();

        assertFalse(sheet.isAdded());
        assertTrue(VideoPlayerView.getVideoPlayerView().isShown());
        // Every control but the play listener, which has no view, lies in the player; it plays.
        BaseVideoController controls = VideoPlayerView.getVideoPlayerView().getVideoController();
        assertEquals(controls.controlComponents.size() - 1, controls.getChildCount());
        assertTrue(controls.playState.playing);
    }

    @Test
    public void aPlaylistThatCantBeFetchedShowsItsSizeAsUnknown() throws Exception {
        String page = engine.page("/live.html", "Live", "<video src='/live/gone.m3u8'></video>");
        BrowserApp.open(start(), page, engine);
        SniffDownloadCustomDialog sheet = sniffSheet(BrowserApp.homeBrowser(engine), page);
        RecyclerView list = sheet.requireView().findViewById(R.id.recycler_view);
        String unknown = sheet.getString(R.string.file_size_unknown);
        TextView size = null;
        for (int i = 0; i < 100 && (size == null || !unknown.contentEquals(size.getText())); i++) {
            Thread.sleep(50);
            PageEngine.idle();
            PageEngine.layout(list);
            size = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.size_tv);
        }
        assertEquals(unknown, size.getText().toString());
    }

    /**
     * The page's script hands its HTML to the app's bridge, as the sniffer asks; a tap on the
     * sniff button then opens its sheet.
     */
    static SniffDownloadCustomDialog sniffSheet(XLBrowserFragment browser, String page) throws Exception {
        assertFalse(browser.sniffButton.isInSniffedStatus());
        WebView web = PageEngine.platform(browser.webView);
        ((AndroidBridge) shadowOf(web).getJavascriptInterface("XLBrowser")).sendMessage("showHtmlSourceCode", PageEngine.fetch(page));
        for (int i = 0; i < 100 && !browser.sniffButton.isInSniffedStatus(); i++) {
            Thread.sleep(50);
            PageEngine.idle();
        }
        assertTrue(browser.sniffButton.isInSniffedStatus());
        PageEngine.tap(browser.sniffButton);
        for (Fragment fragment : browser.getChildFragmentManager().getFragments()) {
            if (fragment instanceof SniffDownloadCustomDialog) {
                return (SniffDownloadCustomDialog) fragment;
            }
        }
        throw new AssertionError("no sniff sheet");
    }

    @Test
    public void adBlockRulesStopAPagesAdRequestsAndCountThem() throws Exception {
        engine.text("/ads/banner.js", "");
        engine.text("/ads/pixel.gif", "");
        engine.text("/adventure.js", "");
        String page = engine.page("/news.html", "News",
                "<script src='/ads/banner.js'></script><img src='/ads/pixel.gif'><script src='/adventure.js'></script>");
        BrowserApp.open(start(), page, engine);
        for (int i = 0; i < 100 && AdBlockEngine.blockRules.isEmpty(); i++) {
            Thread.sleep(50);
        }
        int banners = engine.hits("/ads/banner.js");
        int pixels = engine.hits("/ads/pixel.gif");
        int adventures = engine.hits("/adventure.js");

        XLBrowserFragment browser = BrowserApp.homeBrowser(engine);
        // The two ads never reach the server; the script whose name only starts like one does.
        assertEquals(banners, engine.hits("/ads/banner.js"));
        assertEquals(pixels, engine.hits("/ads/pixel.gif"));
        assertEquals(adventures + 1, engine.hits("/adventure.js"));

        // Opening the popup reports its showing, not a click on its switch.
        List<String> events = new ArrayList<>();
        XLServiceProvider.getDefault(browser.getContext()).putServices("hubble", new XLHubble(browser.getContext()) {
            @Override
            public void onEvent(String id, Bundle params) {
                events.add(params.getString("ATTRIBUTE"));
                super.onEvent(id, params);
            }
        });
        browser.actionBar.findViewById(R.id.adbrock).performClick();
        PageEngine.idle();
        TextView count = browser.adBlockPopup.getContentView().findViewById(R.id.tv_adblock_count);
        assertEquals("2", count.getText().toString());
        assertTrue(events.contains("ad_block_pop_show"));
        assertFalse(events.contains("ad_block_pop_click"));
    }
}
