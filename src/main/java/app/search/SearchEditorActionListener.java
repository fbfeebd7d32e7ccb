/*
 * Starts a typed search in SearchOperateActivity when the keyboard's search action fires. An empty
 * field falls back to the hint provider's text, and a toast appears when there is nothing to
 * search.
 */
package app.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.bookmark.SearchHintProvider;
import com.android.billingclient.api.AppApiHelpers;
import com.wellenix.mobile.R;
import com.wellenix.service.XToast;
import com.solvetia.mobile.search.SearchOperateActivity;
import app.context.AppContext;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final SearchOperateActivity activity;

    public SearchEditorActionListener(SearchOperateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String s = activity.mTitleBar.getEditTextContent();
            boolean isEmptyKeyword = false;
            if (TextUtils.isEmpty(s)) {
                String emptyInputToast = SearchHintProvider.InstanceHolder.INSTANCE.getEmptyInputToast();
                // The hint text counts as a keyword only when it does not contain the generic
                // empty-input message; performSearch then gets 1 as its last argument.
                if(!emptyInputToast.contains(AppContext.context.getString(R.string.search_input_empty_toast))){
                    s = emptyInputToast;
                    isEmptyKeyword = true;
                }
            }
            if (!TextUtils.isEmpty(s)) {
                AppApiHelpers.trackSearch(s);
                activity.performSearch("keyin", s, isEmptyKeyword ? 1 : 0);
            } else {
                XToast.show(activity, activity.getString(R.string.search_input_empty_toast));
            }
            // The action is consumed even when only the toast is shown; any other action id
            // returns false.
            return true;
        }
        return false;
    }
}
