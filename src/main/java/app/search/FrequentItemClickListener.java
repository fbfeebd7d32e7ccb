/*
 * Reacts to a tap on a frequent search entry in SearchOperateActivity: "typeWeb" entries become a
 * keyword search in the title bar, and any other entry is opened as a page through UrlNavigator.
 */
package app.search;

import android.text.TextUtils;

import com.solvetia.mobile.homepage.website.SearchFrequentInfo;
import com.solvetia.mobile.search.SearchOperateActivity;
import com.solvetia.mobile.search.widget.SearchFrequentView;
import home.website.data.UrlNavigator;

public class FrequentItemClickListener implements SearchFrequentView.FrequentClickListener {

    public final SearchOperateActivity activity;

    public FrequentItemClickListener(SearchOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(SearchFrequentInfo data) {
        if ("typeWeb".equals(data.getType())) {
            activity.mTitleBar.setSearchText(data.getWord());
            // Message 1 is posted at once and message 2 one second later, so the handler receives
            // them in that order.
            activity.mHandler.sendEmptyMessageDelayed(1, 0L);
            activity.mHandler.sendEmptyMessageDelayed(2, 1000L);
        } else {
            // Prefers the entry's web URL; when it is empty or null, the word itself is handed to
            // openUrl.
            if (!TextUtils.isEmpty(data.getWebUrl())) {
                UrlNavigator.openUrl(activity, 4, data.getWebUrl(), "search_page_comModule", null);
            } else {
                UrlNavigator.openUrl(activity, 4, data.getWord(), "search_page_comModule", null);
            }
        }
    }

    @Override
    public void onEditStateChanged(boolean editState) {

    }

    @Override
    public void onDeleteIconClick() {

    }
}
