/*
 * Handles the editor action of the search field inside SearchOperateFragment. When the keyboard's
 * search key or Enter fires, it reads the title bar text and reports the click together with
 * counts from the frequent view and the home website config. It then passes the keyword to the
 * fragment's searchKeyword. Any other action returns false, so the TextView keeps its default
 * handling.
 */
package app.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.config3.GlobalConfig;
import app.stat.SearchReporter;
import com.solvetia.mobile.search.SearchOperateFragment;
import com.solvetia.mobile.search.widget.SearchFrequentView;
import com.solvetia.mobile.search.widget.SearchTitleBar;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class FragmentEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchOperateFragment fragment;

    public FragmentEditorActionListener(SearchOperateFragment searchOperateFragment) {
        this.fragment = searchOperateFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        SearchOperateFragment fragment = this.fragment;
        // Throws if the fragment is null, before any other step runs.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        boolean z = true;
        // Acts on the IME search action or an Enter key event; anything else is left unconsumed.
        if (i != EditorInfo.IME_ACTION_SEARCH && (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            z = false;
        } else {
            SearchTitleBar titleBar = fragment.getTitleBar();
            Intrinsics.checkNotNull(titleBar);
            String keyword = titleBar.getEditTextContent();
            SearchFrequentView frequentView = fragment.getFrequentView();
            Intrinsics.checkNotNull(frequentView);
            int size = frequentView.getSize();
            // The report goes out before the search starts; its last argument is 1 only when the
            // static sourceFrom equals "embed_browser", otherwise 0.
            SearchReporter.reportSearchPageClickWithCopy(size, ((ArrayList<?>) GlobalConfig.getInstance().websConfig.getHomeWebsites()).size(), "search", keyword,
                    Intrinsics.areEqual("embed_browser", SearchOperateFragment.sourceFrom) ? 1 : 0);
            Intrinsics.checkNotNullExpressionValue(keyword, "keyword");
            fragment.searchKeyword(keyword);
        }

        return z;
    }
}
