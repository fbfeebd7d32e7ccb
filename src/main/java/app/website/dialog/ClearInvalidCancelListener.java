/*
 * Handles the cancel button of the invalid-link dialog: it posts null as the selection, reports
 * the click, then dismisses the dialog.
 */
package app.website.dialog;

import android.view.View;

import app.collect.StatReporter;

import com.solvetia.mobile.search.website.connection.ClearInvalidWebsiteDialogFragment;

public class ClearInvalidCancelListener implements View.OnClickListener {
    public final ClearInvalidWebsiteDialogFragment fragment;

    public ClearInvalidCancelListener(ClearInvalidWebsiteDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.viewModel.selectedList.postValue(null);
        // i ends as 1 only when the adapter is empty, which reports "invalid_cancel"; otherwise it
        // reports "cancel". The mode is "all" when the selected count equals the item count, so an
        // empty list with nothing selected reports "invalid_cancel" and "all".
        int i = 1;
        boolean z = this.fragment.adapter.getItemCount() == ClearInvalidWebsiteDialogFragment.getSelectedItems(this.fragment).size();
        if (this.fragment.adapter.getItemCount() != 0) {
            i = 0;
        }
        StatReporter.reportDetectResultClick("favorite", ClearInvalidWebsiteDialogFragment.getSelectedItems(this.fragment).size(), i != 0 ? "invalid_cancel" : "cancel", z ? "all" : "manual", this.fragment.count);
        this.fragment.dismiss();
    }
}
