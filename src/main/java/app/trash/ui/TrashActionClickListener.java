/*
 * Handles clicks on two cloud-trash controls, chosen by mode. Mode 0 turns on edit mode and
 * reports a multi-choose click. Any other mode empties the trash: it deletes every file of the
 * navigate view's current page and reports a "clear_now" delete confirmation.
 */
package app.trash.ui;

import android.view.View;

import com.solvetia.mobile.databinding.FragmentCloudTrashBinding;
import com.solvetia.mobile.transport.trash.CloudTrashFragment;
import com.solvetia.mobile.xpan.XPanViewModel;

import app.cloud.stats.CloudTrashStats;

public final class TrashActionClickListener implements View.OnClickListener {
    public final int mode;
    public final CloudTrashFragment fragment;

    /**
     * The fragment comes first and the mode second; the mode cannot change after construction.
     */
    public TrashActionClickListener(CloudTrashFragment cloudTrashFragment, int i) {
        this.mode = i;
        this.fragment = cloudTrashFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CloudTrashFragment cloudTrashFragment = this.fragment;
                int i = CloudTrashFragment.defaultFlag;
                // Edit mode is switched before the next line reads the select-mode state.
                cloudTrashFragment.getEditModeViewModel().setEditMode(9, 0);
                // The first argument is true when the navigate view is not in select mode, read
                // just after setEditMode was called.
                CloudTrashStats.reportCloudTrashClick(!((FragmentCloudTrashBinding) cloudTrashFragment.getBinding()).navigateView.isInSelectMode(), "multi_choose_button");
                return;
            default:
                CloudTrashFragment cloudTrashFragment2 = this.fragment;
                int i2 = CloudTrashFragment.defaultFlag;
                // clearAllMode is set before deleteFiles is called and is not reset here.
                cloudTrashFragment2.clearAllMode = true;
                ((XPanViewModel) cloudTrashFragment2.xPanViewModelLazy.getValue()).deleteFiles(((FragmentCloudTrashBinding) cloudTrashFragment2.getBinding()).navigateView.current().getFiles(), false);
                // The false here matches the flag the cancel click listener passes for cloud
                // trash.
                CloudTrashStats.reportCloudTrashDeleteConfirmClick("clear_now", false);
                return;
        }
    }
}
