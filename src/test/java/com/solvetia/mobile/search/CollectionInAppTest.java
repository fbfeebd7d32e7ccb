package com.solvetia.mobile.search;

import static com.solvetia.mobile.search.SearchInAppTest.findText;
import static com.solvetia.mobile.search.SearchInAppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.browser.BrowserApp;
import com.solvetia.mobile.browser.PageEngine;
import com.solvetia.mobile.search.website.CollectSubListActivity;
import com.solvetia.mobile.search.website.CollectionEditActivity;
import com.solvetia.mobile.search.website.DownloadTabWebsiteActivity;
import com.solvetia.mobile.transport.DownloadApp;
import com.solvetia.mobile.xpan.DriveServer;
import com.wellenix.browser.XLBrowserActivity;

import app.analytics.db.AnalyticsDbManager;
import app.bookmark.CollectWebsiteUtils;
import app.bookmark.DatabaseHolder;
import app.collect.SiteItem;
import app.dialog.XLAlertDialog;
import app.gate2.CacheFileHelper;
import cloud.welsalia.sdk.oauth.Oauth2Client;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Collections: pages starred in the browser are listed under their site, whose sub-list opens,
 * and a page there is renamed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class CollectionInAppTest {
    private final PageEngine engine = new PageEngine();

    public CollectionInAppTest() throws Exception {
    }

    @After
    public void stop() {
        engine.stop();
    }

    @Test
    public void starredPagesAreListedRenamedAndDeleted() throws Exception {
        String apples = engine.page("/apples.html", "Apples", "<p>red</p>");
        String pears = engine.page("/pears.html", "Pears", "<p>green</p>");
        Activity main = DownloadApp.launch();
        star(BrowserApp.open(main, apples, engine), true);
        XLBrowserActivity browser = BrowserApp.open(main, pears, engine);
        star(browser, true);
        // A slip: the star tapped again takes the page off; once more saves it again.
        star(browser, false);
        assertNull(CollectWebsiteUtils.queryByUrl(pears));
        star(browser, true);

        CacheFileHelper.Companion.dispatchUri(main, "xeagleapp://wellenix.com/collection?pageIndex=0&from=home");
        PageEngine.idle();
        DownloadTabWebsiteActivity collections = Robolectric.buildActivity(DownloadTabWebsiteActivity.class,
                started()).setup().get();
        View list = collections.findViewById(R.id.vp_fragment);
        // Both pages are on one site, whose card shows the latest and leads to the other.
        waitFor(() -> {
            PageEngine.layout(list);
            return findText(list, pears.substring("http://".length())) != null
                    && list.findViewById(R.id.website_sub_remain).isShown();
        });
        // The tap is reported with the user's sign-in state.
        DriveServer.signIn();
        list.findViewById(R.id.website_sub_remain).performClick();
        Oauth2Client.Oauth2ClientHolder.instance.credentials = null;
        try (Cursor reported = AnalyticsDbManager.getInstance().database.rawQuery("select count(*) from analytics"
                + " where _eventData like '%search_collecthistory_click%' and _eventData like '%\"is_login\":\"1\"%'", null)) {
            reported.moveToFirst();
            assertEquals(1, reported.getInt(0));
        }
        CollectSubListActivity site = Robolectric.buildActivity(CollectSubListActivity.class, started()).setup().get();
        View rows = site.findViewById(R.id.recycler_view);
        PageEngine.layout(rows);
        assertNotNull(findText(rows, apples));
        assertNotNull(findText(rows, pears));
        // A long press starts the edit mode, with the delete bar shown; back leaves it.
        ((View) findText(rows, pears).getParent().getParent()).performLongClick();
        assertTrue(site.editBottomBar.isShown());
        site.onBackPressed();

        // Rename the pears page: a blank name is refused, a new one is stored.
        site.findViewById(R.id.titlebar_right_iv).performClick();
        PageEngine.idle();
        PageEngine.layout(rows);
        ((View) findText(rows, pears).getParent().getParent()).findViewById(R.id.edit_btn).performClick();
        CollectionEditActivity edit = Robolectric.buildActivity(CollectionEditActivity.class, started()).setup().get();
        // With the name empty, a site typed leaves save off.
        edit.nameEdit.editText.setText("");
        edit.siteEdit.editText.setText(pears);
        assertFalse(edit.titleBar.rightText.isEnabled());
        edit.nameEdit.editText.setText(" ");
        edit.findViewById(R.id.titlebar_right).performClick();
        PageEngine.idle();
        assertEquals(pears, CollectWebsiteUtils.queryByUrl(pears).name);
        edit.nameEdit.editText.setText("Green pears");
        edit.findViewById(R.id.titlebar_right).performClick();
        waitFor(edit::isFinishing);
        // Read from the database, not the rows that the session holds.
        DatabaseHolder.getInstance().getDaoSession().collectWebsiteInfoDao.detachAll();
        assertEquals("Green pears", CollectWebsiteUtils.queryByUrl(pears).name);

        // Delete the apples page, checked in the edit mode, once the dialog is confirmed.
        PageEngine.layout(rows);
        ((View) findText(rows, apples).getParent().getParent()).performClick();
        site.findViewById(R.id.delete).performClick();
        XLAlertDialog confirm = (XLAlertDialog) ShadowDialog.getLatestDialog();
        confirm.positiveButton.performClick();
        waitFor(() -> CollectWebsiteUtils.queryByUrl(apples) == null);
        PageEngine.layout(rows);
        assertNull(findText(rows, apples));
        assertEquals("Green pears", ((TextView) rows.findViewById(R.id.website_title)).getText().toString());
    }

    @Test
    public void theCollectionsScreensBackButtonStaysEnabledOnceLaidOut() throws Exception {
        Activity main = DownloadApp.launch();
        CacheFileHelper.Companion.dispatchUri(main, "xeagleapp://wellenix.com/collection?pageIndex=0&from=home");
        DownloadTabWebsiteActivity collections = Robolectric.buildActivity(DownloadTabWebsiteActivity.class,
                started()).setup().get();
        // The pager's first layout reports a scroll at offset 0, with no drag that ends it.
        PageEngine.layout(collections.findViewById(R.id.vp_fragment));
        assertTrue(collections.titleBar.leftButton.isEnabled());
    }

    @Test
    public void theEditScreenMadeAnewWithoutItsSiteCloses() throws Exception {
        Activity main = DownloadApp.launch();
        SiteItem site = new SiteItem();
        site.url = "https://kites.example.com/";
        site.name = "Kites";
        CollectionEditActivity.start(main, site);
        ActivityController<CollectionEditActivity> edit = Robolectric.buildActivity(CollectionEditActivity.class, started()).setup();
        // Rotated, the screen is made anew; the site that start() handed over is no longer there.
        edit.recreate();
        assertTrue(edit.get().isFinishing());
    }

    /** A tap on the browser's star; waits until the star shows the page saved or not. */
    private static void star(XLBrowserActivity browser, boolean saved) throws InterruptedException {
        browser.actionBar.starView.performClick();
        waitFor(() -> browser.actionBar.starView.isSelected() == saved);
        assertEquals(saved, CollectWebsiteUtils.queryByUrl(browser.webView.getUrl()) != null);
    }

    private static Intent started() {
        PageEngine.idle();
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
