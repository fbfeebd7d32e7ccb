/*
 * Keeps SearchOperateActivity in step with the title bar text on every edit. It sets whether
 * search is enabled, switches to the history page when the text is emptied, reloads results for
 * the current text, and drops the guide header on the first non-empty input. Only onTextChanged
 * acts, and it reads the title bar rather than the passed sequence.
 */
package app.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.bookmark.SearchHintProvider;
import com.wellenix.mobile.R;
import com.solvetia.mobile.search.SearchOperateActivity;
import app.context.AppContext;
import app.prefs.Preferences;

public class SearchInputWatcher implements TextWatcher {

    public final SearchOperateActivity activity;

    public SearchInputWatcher(SearchOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = activity.mTitleBar.getEditTextContent();
        if (TextUtils.isEmpty(keyword)) {
            String emptyInputToast = SearchHintProvider.InstanceHolder.INSTANCE.getEmptyInputToast();
            // The same test the editor action listener uses: an empty field stays searchable only
            // if the hint text is non-empty and is not the generic empty-input message.
            activity.mTitleBar.setSearchEnabled(!TextUtils.isEmpty(emptyInputToast) && !emptyInputToast.contains(AppContext.context.getString(R.string.search_input_empty_toast)));

            if (activity.mPageType != SearchOperateActivity.PageType.SEARCH_HISTORY) {
                if (activity.mWeb != null) {
                    activity.mWeb.setVisibility(View.GONE);
                }
                activity.mPageType = SearchOperateActivity.PageType.SEARCH_HISTORY;
            }
            activity.loadSearchResults(keyword);
        } else {
            activity.mTitleBar.setSearchEnabled(true);
            activity.loadSearchResults(keyword);
        }

        // Runs only while the header is present and the text is non-empty, so it happens at most
        // once per header; the preference key records that the guide was hidden.
        if (activity.mRecyclerView.containsHeader(null) && !TextUtils.isEmpty(keyword)) {
            if (activity.mRecyclerView != null && activity.mFrequentView != null) {
                activity.mRecyclerView.removeHeader(null);
                activity.mFrequentView.flowLayout.guideHidden = true;
                activity.refreshFrequentWords();
                Preferences.putBoolean(AppContext.context, "key_hide_guide_bar_in_search_page",true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
