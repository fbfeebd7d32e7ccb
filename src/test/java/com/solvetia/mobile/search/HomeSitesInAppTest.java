package com.solvetia.mobile.search;

import static com.solvetia.mobile.search.SearchInAppTest.app;
import static com.solvetia.mobile.search.SearchInAppTest.findText;
import static com.solvetia.mobile.search.SearchInAppTest.openedUrl;
import static com.solvetia.mobile.search.SearchInAppTest.waitFor;
import static com.solvetia.mobile.setting.SettingsInAppTest.idle;
import static com.solvetia.mobile.setting.SettingsInAppTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.homepage.website.AddWebSiteActivity;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.setting.NeverRecordWebsiteActivity;

import app.config3.GlobalConfig;
import app.gate2.CacheFileHelper;
import app.services.AppServices;
import home.website.data.WebSiteRepository;
import homeconfig.HomeConfigListener;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The home page's sites: added on the add page (reached by the app's addWebSite link; its tab and
 * Add show whole on the screen), shown and opened on the home page, removed from a site's menu
 * with undo, or never recorded, and the never-record list that lists those and takes them off
 * again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class HomeSitesInAppTest {

    @Test
    public void sitesAddedOnTheAddPageOpenAndAreRemovedWithUndo() throws Exception {
        MainActivity main = start();
        AddWebSiteActivity add = addSites(main, "kites.example.com", "https://tea.example.org");
        // An address typed a second time is refused: it stays in the input, one site.
        EditText input = add.pagerAdapter.addWebFragment.urlInput;
        input.setText("kites.example.com");
        add.pagerAdapter.addWebFragment.getView().findViewById(R.id.add_btn).performClick();
        idle();
        assertEquals("kites.example.com", input.getText().toString());
        assertEquals(2, repository().size());
        add.finish();
        View root = main.getWindow().getDecorView();
        waitFor(() -> findText(root, "tea.example.org") != null);

        findText(root, "kites.example.com").performClick();
        assertEquals("http://kites.example.com", openedUrl());

        menuEntry(root, "kites.example.com", R.id.remove_text).performClick();
        idle();
        assertNull(findText(root, "kites.example.com"));
        popup(R.id.action_button).findViewById(R.id.action_button).performClick();
        idle();
        assertNotNull(findText(root, "kites.example.com"));
        assertEquals(2, repository().size());

        menuEntry(root, "kites.example.com", R.id.remove_text).performClick();
        // The undo bar closes by itself; then the site is gone for good.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(findText(root, "kites.example.com"));
        assertFalse(repository().contains2("http://kites.example.com"));
        assertTrue(repository().contains2("https://tea.example.org"));
        assertEquals(List.of(), repository().loadDeleted());

        // Cleared (as the exit's clearing of records does), no site comes back on the next load.
        repository().clear();
        assertEquals(List.of(), repository().load());
    }

    @Test
    public void neverRecordedSitesAreListedAndTakenOffTheList() throws Exception {
        MainActivity main = start();
        addSites(main, "https://maps.example.net", "https://news.example.com").finish();
        View root = main.getWindow().getDecorView();
        waitFor(() -> findText(root, "news.example.com") != null);

        menuEntry(root, "maps.example.net", R.id.never_record_text).performClick();
        idle();
        menuEntry(root, "news.example.com", R.id.never_record_text).performClick();
        idle();
        assertNull(findText(root, "maps.example.net"));
        assertNull(findText(root, "news.example.com"));
        assertEquals(List.of("https://maps.example.net", "https://news.example.com"), repository().loadDeleted());

        popup(R.id.action_button).findViewById(R.id.action_button).performClick();
        idle();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        NeverRecordWebsiteActivity list = Robolectric.buildActivity(NeverRecordWebsiteActivity.class, intent).setup().get();
        idle();
        RecyclerView rows = list.mBinding.recyclerView;
        assertEquals("news.example.com", ((TextView) rows.getChildAt(1).findViewById(R.id.desc_tv)).getText().toString());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_iv).performClick();
        idle();
        assertEquals(List.of("https://news.example.com"), repository().loadDeleted());
        assertEquals(1, list.mAdapter.getData().size());
        // Taking the last one off leaves the empty text.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_iv).performClick();
        idle();
        assertEquals(List.of(), repository().loadDeleted());
        assertTrue(list.mBinding.emptyTv.isShown());
    }

    @Test
    public void theHomePageMadeAgainListensToTheConfigOnce() throws Exception {
        MainActivity main = start();
        int before = configListeners();
        // A configuration change makes the home page again; the old one stops listening.
        main.recreate();
        idle();
        assertEquals(before, configListeners());
    }

    /** The home pages that hear of a new configuration. */
    static int configListeners() throws Exception {
        java.lang.reflect.Field listeners = GlobalConfig.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return (int) ((List<?>) listeners.get(GlobalConfig.getInstance())).stream().filter(l -> l instanceof HomeConfigListener).count();
    }

    /** Opens the add page by the app's link and adds each new address on its custom page. */
    static AddWebSiteActivity addSites(MainActivity main, String... urls) throws Exception {
        CacheFileHelper.Companion.dispatchUri(main, "xeagleapp://wellenix.com/addWebSite?from=home");
        idle();
        AddWebSiteActivity add = Robolectric.buildActivity(AddWebSiteActivity.class, shadowOf(app()).getNextStartedActivity())
                .setup().get();
        View custom = add.findViewById(R.id.custom);
        assertOnScreen(custom);
        custom.performClick();
        idle();
        View page = add.pagerAdapter.addWebFragment.getView();
        EditText input = page.findViewById(R.id.url_input);
        assertOnScreen(page.findViewById(R.id.add_btn));
        for (String url : urls) {
            input.setText(url);
            page.findViewById(R.id.add_btn).performClick();
            // Checked on a worker thread; once added, the page clears its input.
            waitFor(() -> input.length() == 0);
        }
        return add;
    }

    /** The view shows whole on the screen, where a tap reaches it. */
    static void assertOnScreen(View view) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight());
    }

    /** Long-presses the home site of that title and returns its menu's entry. */
    static View menuEntry(View root, String title, int entry) throws Exception {
        findText(root, title).performLongClick();
        idle();
        return popup(entry).findViewById(entry);
    }

    /** The newest window holding that view: the popups are windows of their own. */
    @SuppressWarnings("unchecked")
    static View popup(int id) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).findViewById(id) != null) {
                return roots.get(i);
            }
        }
        throw new AssertionError("no window holds " + id);
    }

    static WebSiteRepository repository() {
        return (WebSiteRepository) AppServices.getInstance().getService(WebSiteRepository.class);
    }
}
