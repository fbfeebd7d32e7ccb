/*
 * Runnable that runs one dialog action when posted: mode 0 saves to the album, mode 1 closes the
 * dialog, and any other mode shows file info.
 */
package ui.filedialog;

 public final class UpdateSortTask implements Runnable {
    public final int mode;
    public final FileOperateDialog owner;

    @Override  // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.owner.saveToAlbum();
                return;
            }
            case 1: {
                this.owner.closeDialog();
                return;
            }
            // SortOptionClickListener posts mode 2 to reach this branch.
            default: {
                this.owner.showFileInfo();
            }
        }
    }

    public UpdateSortTask(FileOperateDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

}
