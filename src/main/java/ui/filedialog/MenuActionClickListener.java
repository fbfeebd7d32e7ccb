/*
 * Schedules one of three dialog actions to run 170 ms after a click, chosen by kind. Kind 0 closes
 * the dialog through UpdateSortTask mode 1, and kind 1 moves the file through RefreshTask mode 1.
 * Any other value shares the file through ShowPopupTask mode 1.
 */
package ui.filedialog;

import android.view.View;

import app.util2.MainHandler;

public final class MenuActionClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final FileOperateDialog owner;

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                FileOperateDialog dialog = this.owner;
                UpdateSortTask updateSortTask = new UpdateSortTask(dialog, 1);
                MainHandler.handler.postDelayed(updateSortTask, 170);
                return;
            }
            case 1: {
                FileOperateDialog dialog = this.owner;
                RefreshTask refreshTask = new RefreshTask(dialog, 1);
                MainHandler.handler.postDelayed(refreshTask, 170);
                return;
            }
            default: {
                FileOperateDialog dialog = this.owner;
                // ShowPopupTask mode 1 lands in its default branch, so every kind other than 0 or
                // 1 ends in shareFile.
                ShowPopupTask showPopupTask = new ShowPopupTask(dialog, 1);
                MainHandler.handler.postDelayed(showPopupTask, 170);
                return;
            }
        }
    }

    public MenuActionClickListener(FileOperateDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

}
