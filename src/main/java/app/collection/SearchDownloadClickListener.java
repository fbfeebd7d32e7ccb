/*
 * Opens the search screen from the collection and history page. A tap reports a search_download
 * click and builds a from tag out of the fragment's from value. It then starts
 * SearchOperateActivity with an empty keyword and records in preferences that the search page was
 * entered.
 */
package app.collection;

import home.website.data.UrlNavigator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solvetia.mobile.search.SearchOperateActivity;
import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;

import app.browser.window.ActiveActivityHolder;
import app.context.AppContext;
import app.prefs.Preferences;
import app.util.AppLogger;

public class SearchDownloadClickListener implements View.OnClickListener {
    public final CollectionAndHistoryFragment fragment;

    /**
     * The string argument is ignored.
     */
    public SearchDownloadClickListener(CollectionAndHistoryFragment collectionAndHistoryFragment, String str) {
        this.fragment = collectionAndHistoryFragment;
    }

    @Override
    public void onClick(View view) {
        CollectionAndHistoryFragment collectionAndHistoryFragment = this.fragment;
        collectionAndHistoryFragment.reportClickEvent("search_download", "", "", "");
        // For example, a fragment from value of "home" gives "collect_his/home/isnull".
        String from = "collect_his/" + this.fragment.from + "/isnull";
        if (!TextUtils.isEmpty("")) {
            UrlNavigator.openUrl(view.getContext(), 4, "", from, null);
            return;
        }
        Context activity = view.getContext();
        String message = "from : " + from + " keyword : ";
        AppLogger.instance.d("SearchOperateActivity", message);
        Intent intent = new Intent(activity, SearchOperateActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("keyword", "");
        intent.putExtra("from", !TextUtils.isEmpty(from) ? from : "");
        activity.startActivity(intent);
        Preferences.putBoolean(AppContext.context, "key_once_enter_search_page", true);
    }
}
