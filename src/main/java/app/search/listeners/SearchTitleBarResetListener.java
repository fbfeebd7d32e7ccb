/*
 * Resets the title bar hint to the default search suffix when the suffix dialog asks for a reset.
 * Unlike the dismiss handler, it leaves the dialog attached.
 */
package app.search.listeners;

import android.text.TextUtils;

import app.search.SearchSuffixDialog;

import com.solvetia.mobile.search.widget.SearchTitleBar;

public class SearchTitleBarResetListener implements SearchSuffixDialog.OnSuffixChangedListener {

    public final SearchTitleBar titleBar;

    public SearchTitleBarResetListener(SearchTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void resetSuffix() {
        String defaultSuffix = SearchSuffixDialog.loadDefaultSuffix();
        // isEmpty covers both a null and an empty stored suffix, and either one falls back to the
        // resource string.
        if (TextUtils.isEmpty(defaultSuffix)) {
            defaultSuffix = titleBar.getContext().getString(com.solvetia.mobile.R.string.search_suffix_default);
        }
        titleBar.hintTip.setText(defaultSuffix);
    }
}
