package com.solvetia.mobile.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.bookmarks.BookmarkActivity;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.main.MainTabEnum;
import com.solvetia.mobile.main.MainTabWithBrowserEnum;
import com.solvetia.mobile.main.tablayout.DynamicMainTabLayout;
import com.solvetia.mobile.setting.SettingsInAppTest;
import com.solvetia.mobile.setting.dialog.MoreTabDialog;
import com.solvetia.mobile.transport.DownloadApp;
import com.wellenix.browser.XLBrowserActivity;

import app.bookmark.BookmarkManager;

import java.time.Duration;

import org.junit.After;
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
 * Bookmarks: the page that the home tab shows is bookmarked from the More panel, the bookmarks
 * are listed, and one opens in the browser. (A class of its own: a bookmark opens through the
 * activity on top, which the app tracks from its first start in the process.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class BookmarkInAppTest {
    private final PageEngine engine = new PageEngine();

    public BookmarkInAppTest() throws Exception {
    }

    @After
    public void stop() {
        engine.stop();
    }

    @Test
    public void pagesAreBookmarkedListedAndOpened() throws Exception {
        String recipes = engine.page("/recipes.html", "Recipes", "<p>soup</p>");
        String weather = engine.page("/weather.html", "Weather", "<p>rain</p>");
        Activity main = DownloadApp.launch();
        bookmarkFromMore(BrowserApp.open(main, recipes, engine));
        MainActivity home = bookmarkFromMore(BrowserApp.open(main, weather, engine));
        // A slip: the option tapped again on a bookmarked page takes the bookmark off; once more
        // puts it back.
        option(more(home).mBinding.recyclerViewBottom, 11);
        assertNull(BookmarkManager.INSTANCE.getByUrl(weather));
        option(more(home).mBinding.recyclerViewBottom, 11);

        Intent list = option(more(home).mBinding.recyclerViewTop, 1);
        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class, list).setup().get();
        PageEngine.idle();
        RecyclerView rows = bookmarks.mBinding.recyclerView;
        PageEngine.layout(rows);
        assertEquals(2, rows.getAdapter().getItemCount());
        int at = -1;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView url = rows.getChildAt(i).findViewById(R.id.bookmark_url);
            if (recipes.equals(url.getText().toString())) {
                at = i;
            }
        }
        rows.getChildAt(at).performClick();
        PageEngine.idle();
        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XLBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(recipes, opened.getStringExtra("param.url"));
    }

    /** The page shown, the app started again: its home tab's More panel bookmarks the page. */
    private MainActivity bookmarkFromMore(XLBrowserActivity browser) throws Exception {
        browser.finish();
        MainActivity home = (MainActivity) BrowserApp.homeBrowser(engine).requireActivity();
        option(more(home).mBinding.recyclerViewBottom, 11);
        return home;
    }

    /**
     * The More panel, opened by a tap on its bottom tab (in the browser's row of tabs while the
     * home tab shows a page), a while after the last tap (a tap right after one is ignored).
     */
    private static MoreTabDialog more(MainActivity home) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        PageEngine.idle();
        DynamicMainTabLayout tabs = home.binding.bottomTabLayout;
        int position = tabs.browserMode ? MainTabWithBrowserEnum.TabMore.position : MainTabEnum.TabMore.position;
        tabs.getTabAt(position).view.performClick();
        PageEngine.idle();
        return (MoreTabDialog) ShadowDialog.getLatestDialog();
    }

    /** A tap on the panel's option, a while after the tap that opened it. */
    private static Intent option(RecyclerView list, int actionId) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        return SettingsInAppTest.tapOption(list, actionId);
    }
}
