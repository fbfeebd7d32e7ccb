package com.wellenix.browser;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import app.browser.window.RemoteWindowStore;
import app.context.AppContext;
import app.storage.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import web.bridge.ThreadUtils;

/** Pages opened as tabs are kept by the browser service in their order and come back after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserTabsTest {

    @Test
    public void openedTabsAreListedInOrderAndReloaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.context = context;
        BrowserSession browser = XLBrowserService.getBrowser(context);
        RemoteWindowStore store = new RemoteWindowStore();
        store.context = context;

        browser.addPage(tab("https://a.example/", 0).toBundle());
        browser.addPage(tab("https://b.example/", 0).toBundle());
        assertEquals(2, store.getWindowCount());
        List<Page> pages = store.getPages();
        assertEquals("https://b.example/", pages.get(0).url);
        assertEquals("https://a.example/", pages.get(1).url);

        // The service writes its table on its worker thread; after that, a restart reads it back.
        CountDownLatch written = new CountDownLatch(1);
        ThreadUtils.runInBackground(written::countDown);
        written.await(5, TimeUnit.SECONDS);
        browser.loadPages();
        pages = store.getPages();
        assertEquals(2, pages.size());
        assertEquals("https://b.example/", pages.get(0).url);
    }

    private static Page tab(String url, int index) {
        Page page = new Page();
        page.pageId = url;
        page.url = url;
        page.pageIndex = index;
        return page;
    }
}
