/*
 * Turns a click into a delayed file action on the owning FileOperateDialog: kind 0 schedules a
 * delete and any other kind a copy, each as a RefreshTask posted to MainHandler's handler to run
 * 170 ms later.
 */
package ui.filedialog;

import android.view.View;

import app.util2.MainHandler;

public final class FirstOptionClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final FileOperateDialog owner;

    @Override  // android.view.View$OnClickListener
    public final void onClick(View v) {
        RefreshTask refreshTask;
        switch (this.kind) {
            case 0: {
                FileOperateDialog dialog = this.owner;
                // RefreshTask mode 2 falls to its default branch, which calls deleteFile.
                refreshTask = new RefreshTask(dialog, 2);
                MainHandler.handler.postDelayed(refreshTask, 170);
                return;
            }
            default: {
                FileOperateDialog dialog = this.owner;
                // Mode 0 makes the posted task call copyFile.
                refreshTask = new RefreshTask(dialog, 0);
                MainHandler.handler.postDelayed(refreshTask, 170);
                return;
            }
        }
    }

    public FirstOptionClickListener(FileOperateDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

}
