package com.solvetia.mobile.search;

import static com.solvetia.mobile.search.SearchInAppTest.findText;
import static com.solvetia.mobile.search.SearchInAppTest.openedUrl;
import static com.solvetia.mobile.search.SearchInAppTest.waitFor;
import static com.solvetia.mobile.setting.SettingsInAppTest.idle;
import static com.solvetia.mobile.setting.SettingsInAppTest.openMore;
import static com.solvetia.mobile.setting.SettingsInAppTest.start;
import static com.solvetia.mobile.setting.SettingsInAppTest.tapOption;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.solvetia.mobile.R;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.search.website.WebsiteHistoryActivity;
import com.wellenix.service.IHistory;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;

import app.collect.WebsiteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** More, then History: the visited sites are listed, searched, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class WebsiteHistoryInAppTest {

    @Test
    public void visitedSitesAreListedOpenedAndDeleted() throws Exception {
        MainActivity main = start();
        // As the browser records a page it has loaded.
        IHistory history = (IHistory) XLServiceProvider.getDefault(main).getService("history");
        for (String[] page : new String[][]{{"https://kites.example.com/shop", "Kite shop"}, {"https://tea.example.org/", "Tea house"}}) {
            Bundle visit = new Bundle();
            visit.putString("category", "visited");
            visit.putString("url", page[0]);
            visit.putString("title", page[1]);
            history.add(visit, new OpResult());
        }
        waitFor(() -> WebsiteUtils.getHistoryList(main).size() == 2);

        WebsiteHistoryActivity screen = Robolectric.buildActivity(WebsiteHistoryActivity.class,
                tapOption(openMore(main).mBinding.recyclerViewTop, 2)).setup().get();
        View list = screen.findViewById(R.id.website_recycler_view);
        waitFor(() -> findText(list, "Tea house") != null && findText(list, "Kite shop") != null);

        // A search that matches nothing lists nothing; clearing it lists all again.
        screen.findViewById(R.id.search_btn).performClick();
        screen.binding.searchInput.setText("zebra");
        waitFor(() -> screen.fragment.adapter.getItemCount() == 0);
        screen.onBackPressed();
        waitFor(() -> screen.fragment.adapter.getItemCount() == 2);

        row(list, "Kite shop").performClick();
        assertEquals("https://kites.example.com/shop", openedUrl());

        screen.findViewById(R.id.edit_btn).performClick();
        idle();
        assertFalse(screen.findViewById(R.id.delete_btn).isEnabled());
        row(list, "Kite shop").performClick();
        assertTrue(screen.findViewById(R.id.delete_btn).isEnabled());
        screen.findViewById(R.id.delete_btn).performClick();
        waitFor(() -> WebsiteUtils.getHistoryList(main).size() == 1 && findText(list, "Kite shop") == null);
        assertTrue(findText(list, "Tea house").isShown());
    }

    /** The card of the site with that title, which takes the taps. */
    private static View row(View list, String title) {
        return ((View) findText(list, title).getParent()).findViewById(R.id.rl_search_website_card_list_item_layout);
    }
}
