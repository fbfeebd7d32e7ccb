/*
 * Handles the delete button of the invalid-link dialog by reporting the click and, when online,
 * posting the selected items as the list to delete.
 */
package app.website.dialog;

import android.view.View;

import app.collect.StatReporter;
import app.ui2.ToastHelper;
import app.util.NetworkUtil;

import com.solvetia.mobile.search.website.connection.ClearInvalidWebsiteDialogFragment;

public class ClearInvalidDeleteListener implements View.OnClickListener {
    public final ClearInvalidWebsiteDialogFragment fragment;

    public ClearInvalidDeleteListener(ClearInvalidWebsiteDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        boolean z = this.fragment.adapter.getItemCount() == ClearInvalidWebsiteDialogFragment.getSelectedItems(this.fragment).size();
        // The report runs before the network check, so a click made offline is still counted.
        StatReporter.reportDetectResultClick("favorite", ClearInvalidWebsiteDialogFragment.getSelectedItems(this.fragment).size(), "delete", z ? "all" : "manual", this.fragment.count);
        if (NetworkUtil.isNetworkConnected()) {
            this.fragment.viewModel.selectedList.postValue(ClearInvalidWebsiteDialogFragment.getSelectedItems(this.fragment));
            ToastHelper.showLongToast("删除失效链接成功");
            this.fragment.dismiss();
            return;
        }
        // Offline, the dialog stays open and the selection is not posted, so the user can try
        // again.
        ToastHelper.showLongToast("无网络，链接删除失效");
    }
}
