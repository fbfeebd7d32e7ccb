package com.solvetia.mobile.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.transport.DownloadApp;
import com.wellenix.browser.XLBrowserActivity;
import com.wellenix.browser.XLBrowserFragment;

import app.browser.window.BrowserTabManager;
import app.download2.DownloadTaskManager;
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
public class Explore2BrowserInAppTest {
    @Test
    public void explore() throws Exception {
        PageEngine engine = new PageEngine();
        String a = engine.page("/a.html", "First page", "<a href='/b.html'>b</a><script src='/ad.js'></script><video src='/v.mp4'></video>");
        Activity main = DownloadApp.launch();
        Application app = RuntimeEnvironment.getApplication();
        UrlNavigator.openUrl(main, 4, a, "test", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        XLBrowserActivity browser = (XLBrowserActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        PageEngine.idle();
        engine.load(browser.webView);
        browser.finish();
        PageEngine.idle();
        System.out.println("PAGES " + BrowserTabManager.getInstance().getPages() + " active=" + BrowserTabManager.getInstance().getActivePage());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageEngine.idle();
        dump(again.getSupportFragmentManager(), "");
        XLBrowserFragment home = find(again.getSupportFragmentManager());
        System.out.println("SNIFF task=" + home.sniffManager.currentTask + " btnVis=" + home.sniffButton.getVisibility());
        engine.load(home.webView);
        android.webkit.WebView web = PageEngine.platform(home.webView);
        System.out.println("LASTJS " + shadowOf(web).getLastLoadedUrl());
        com.wellenix.web.android.AndroidBridge bridge = (com.wellenix.web.android.AndroidBridge) shadowOf(web).getJavascriptInterface("XLBrowser");
        bridge.sendMessage("showHtmlSourceCode", "<html><head><title>First page</title></head><body><video src='" + engine.base + "/v.mp4'></video><a href='" + engine.base + "/w.mp4'>w</a></body></html>");
        for (int i = 0; i < 60 && !home.sniffButton.isInSniffedStatus(); i++) { Thread.sleep(50); PageEngine.idle(); }
        System.out.println("SNIFFED " + home.sniffButton.isInSniffedStatus() + " results=" + home.sniffResultWrapper.results + " result=" + home.sniffResultWrapper.result);
        PageEngine.tap(home.sniffButton);
        PageEngine.idle();
        dump(home.getChildFragmentManager(), "D ");
        com.wellenix.browser.sniff.dialog.SniffDownloadCustomDialog dialog = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) if (f instanceof com.wellenix.browser.sniff.dialog.SniffDownloadCustomDialog) dialog = (com.wellenix.browser.sniff.dialog.SniffDownloadCustomDialog) f;
        androidx.recyclerview.widget.RecyclerView rv = dialog.getView().findViewById(com.wellenix.browser.R.id.recycler_view);
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        System.out.println("DIALOG items=" + rv.getAdapter().getItemCount() + " children=" + rv.getChildCount() + " name=" + dialog.mNameTv.getText());
        rv.getChildAt(1).performClick();
        PageEngine.idle();
        android.view.View btn = dialog.getView().findViewById(com.wellenix.browser.R.id.btn_tv);
        System.out.println("BTN enabled=" + btn.isEnabled() + " sel=" + dialog.mResolutionAdapter.selectedPosition);
        btn.performClick();
        for (int i = 0; i < 40; i++) { Thread.sleep(50); org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); }
        DownloadTaskManager.INSTANCE.refreshTasks();
        System.out.println("TASKS " + DownloadTaskManager.INSTANCE.getAllTasks());
        engine.stop();
    }

    static XLBrowserFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof XLBrowserFragment) return (XLBrowserFragment) f;
            if (f.isAdded()) { XLBrowserFragment r = find(f.getChildFragmentManager()); if (r != null) return r; }
        }
        return null;
    }

    static void dump(FragmentManager fm, String indent) {
        for (Fragment f : fm.getFragments()) {
            System.out.println("FRAG " + indent + f + " added=" + f.isAdded() + " view=" + (f.getView() != null));
            if (f instanceof XLBrowserFragment) {
                XLBrowserFragment bf = (XLBrowserFragment) f;
                System.out.println("  BROWSER webView=" + bf.webView + " url=" + (bf.webView == null ? null : bf.webView.getUrl()));
            }
            if (f.isAdded()) dump(f.getChildFragmentManager(), indent + "  ");
        }
    }
}
