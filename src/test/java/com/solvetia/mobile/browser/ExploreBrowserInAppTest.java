package com.solvetia.mobile.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.solvetia.mobile.transport.DownloadApp;
import com.wellenix.browser.XLBrowserActivity;

import app.browser.window.BrowserTabManager;
import home.website.data.UrlNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ExploreBrowserInAppTest {
    @Test
    public void explore() throws Exception {
        PageEngine engine = new PageEngine();
        String b = engine.page("/b.html", "Second page", "<p>two</p>");
        String a = engine.page("/a.html", "First page", "<a href='/b.html'>b</a><script src='/ad.js'></script><video src='/v.mp4'></video>");
        engine.page("/ad.js", "", "");
        Activity main = DownloadApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        UrlNavigator.openUrl(main, 4, a, "test", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        XLBrowserActivity browser = (XLBrowserActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        PageEngine.idle();
        engine.load(browser.webView);
        System.out.println("TITLE " + browser.webView.getTitle() + " addr=" + browser.actionBar + " pages=" + BrowserTabManager.getInstance().getPages());
        System.out.println("HITS " + engine.hits);
        engine.follow(browser.webView, b);
        System.out.println("AFTER FOLLOW url=" + browser.webView.getUrl() + " canBack=" + browser.webView.canGoBack());
        browser.bottomBar.navBack.performClick();
        PageEngine.idle();
        engine.finishLoad(browser.webView);
        System.out.println("AFTER BACK url=" + browser.webView.getUrl() + " canFwd=" + browser.webView.canGoForward() + " fwdEnabled=" + browser.bottomBar.navForward.isEnabled());
        browser.bottomBar.navForward.performClick();
        PageEngine.idle();
        engine.finishLoad(browser.webView);
        System.out.println("AFTER FWD url=" + browser.webView.getUrl());
        System.out.println("PAGECOUNT " + browser.bottomBar.pageCountText.getText());
        browser.bottomBar.pageIcon.performClick();
        PageEngine.idle();
        Intent tabs = shadowOf(app).getNextStartedActivity();
        System.out.println("TABS INTENT " + tabs);
        com.wellenix.browser.XLBrowserTabActivity tabScreen = Robolectric.buildActivity(com.wellenix.browser.XLBrowserTabActivity.class, tabs).setup().get();
        PageEngine.idle();
        androidx.recyclerview.widget.RecyclerView list = tabScreen.tabRecyclerView;
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1400, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1400);
        System.out.println("TABS count=" + tabScreen.pageCountText.getText() + " items=" + list.getAdapter().getItemCount() + " children=" + list.getChildCount());
        tabScreen.addButton.performClick();
        PageEngine.idle();
        System.out.println("AFTER ADD pages=" + BrowserTabManager.getInstance().getPages() + " finishing=" + tabScreen.isFinishing() + " browserPageCount=" + browser.bottomBar.pageCountText.getText());
        engine.stop();
    }
}
