/*
 * Schedules a dialog action to run 170 ms after a click, chosen by kind. Kind 0 renames through
 * ShowPopupTask mode 0, and kind 1 shows file info through UpdateSortTask mode 2. Any other value
 * saves to the album through UpdateSortTask mode 0.
 */
package ui.filedialog;

import android.view.View;

import app.util2.MainHandler;

public final class SortOptionClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final FileOperateDialog owner;

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        UpdateSortTask updateSortTask ;
        switch (this.kind) {
            case 0: {
                FileOperateDialog dialog = this.owner;
                ShowPopupTask showPopupTask = new ui.filedialog.ShowPopupTask(dialog, 0);
                MainHandler.handler.postDelayed(showPopupTask, 170);
                return;
            }
            case 1: {
                FileOperateDialog dialog = this.owner;
                // UpdateSortTask mode 2 reaches its default branch, which is showFileInfo.
                updateSortTask = new UpdateSortTask(dialog, 2);
                MainHandler.handler.postDelayed(updateSortTask, 170);
                return;
            }
            default: {
                FileOperateDialog dialog = this.owner;
                 // Mode 0 calls saveToAlbum, so this fallback covers every kind except 0 and 1.
                 updateSortTask = new UpdateSortTask(dialog, 0);
                MainHandler.handler.postDelayed(updateSortTask, 170);
                return;
            }
        }
    }

    public SortOptionClickListener(FileOperateDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }


}
