/*
 * When the suffix dialog is dismissed, sets the title bar hint back to the stored default suffix,
 * or to a string resource when none is stored. It then detaches the dialog from the title bar.
 */
package app.search.listeners;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.search.SearchSuffixDialog;

import com.solvetia.mobile.search.widget.SearchTitleBar;

public class SearchTitleBarDismissListener implements DialogInterface.OnDismissListener {

    public final SearchTitleBar titleBar;

    public SearchTitleBarDismissListener(SearchTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String defaultSuffix = SearchSuffixDialog.loadDefaultSuffix();
        if (TextUtils.isEmpty(defaultSuffix)) {
            defaultSuffix = titleBar.getContext().getString(com.solvetia.mobile.R.string.search_suffix_default);
        }
        titleBar.hintTip.setText(defaultSuffix);
        if (titleBar.suffixDialog != null) {
            // The listener is cleared before the reference is dropped, so the old dialog no longer
            // calls back into this title bar. When suffixDialog is already null, nothing is
            // detached.
            titleBar.suffixDialog.listener = null;
            titleBar.suffixDialog = null;
        }
    }
}
