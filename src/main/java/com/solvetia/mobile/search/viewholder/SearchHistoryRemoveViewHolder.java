/*
 * Wires the remove-history button of a search history row to a confirmation dialog. A click builds
 * a new XLAlertDialog whose title, confirm and cancel labels come from string resources, then puts
 * a SearchHistoryDeleteListener in its positive listener field and a SearchDialogDismissListener
 * in its negative one, each given this holder. The holder keeps the latest dialog in confirmDialog
 * so a later click can dismiss one still showing before building its replacement. bind does
 * nothing, since the row carries no per-item data.
 */
package com.solvetia.mobile.search.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solvetia.mobile.R;
import com.solvetia.mobile.search.SearchAdapter;

import app.dialog.XLAlertDialog;
import search.ui.SearchDialogDismissListener;
import search.ui.SearchHistoryDeleteListener;
import app.search.SearchHistoryHolder;
import website.collection.WebsiteHelper;

import java.lang.ref.WeakReference;

public class SearchHistoryRemoveViewHolder extends SearchBaseItemViewHolder {
    public static final int DEFAULT_VALUE = 0;
    public SearchAdapter adapter;
    /**
     * Latest dialog built by the click handler: null until the first click, then replaced rather
     * than reused on each later click.
     */
    public XLAlertDialog confirmDialog = null;

    public SearchHistoryRemoveViewHolder(View view, SearchAdapter searchAdapter) {
        super(view);
        this.adapter = searchAdapter;
        WebsiteHelper.getInstance();
        new WeakReference<>(view.getContext());
        view.findViewById(R.id.remove_history_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view2) {
                SearchHistoryRemoveViewHolder searchHistoryRemoveViewHolder = SearchHistoryRemoveViewHolder.this;
                Context context = view2.getContext();
                XLAlertDialog xLAlertDialog = searchHistoryRemoveViewHolder.confirmDialog;
                // Replace any dialog that is still showing with a fresh one
                if (xLAlertDialog != null && xLAlertDialog.isShowing()) {
                    xLAlertDialog.dismiss();
                }
                searchHistoryRemoveViewHolder.confirmDialog = new XLAlertDialog(context);
                searchHistoryRemoveViewHolder.confirmDialog.setTitle(context.getString(R.string.search_history_delete_title));
                searchHistoryRemoveViewHolder.confirmDialog.setConfirmText(context.getString(R.string.search_history_delete_confirm));
                XLAlertDialog dialog = searchHistoryRemoveViewHolder.confirmDialog;
                String cancelText = context.getString(R.string.search_history_delete_cancel);
                // With no cancel button (dlg_cancel_btn, held as positiveTextView), the cancel label is left as the dialog sets it.
                if (dialog.positiveTextView != null) {
                    if (!TextUtils.isEmpty(cancelText)) {
                        dialog.positiveTextView.setText(cancelText);
                    } else {
                        // An empty cancel string falls back to the UI kit's generic cancel label.
                        dialog.positiveTextView.setText(com.wellenix.uikit.R.string.cancel);
                    }
                }
                // Listeners are assigned after the labels and before show, so both are in place by
                // the time the dialog appears.
                dialog.positiveListener = new SearchHistoryDeleteListener(searchHistoryRemoveViewHolder);
                dialog.negativeListener = new SearchDialogDismissListener(searchHistoryRemoveViewHolder);
                dialog.show();
            }
        });
    }

    @Override
    public void bind(SearchHistoryHolder searchHistoryHolder) {
    }
}
