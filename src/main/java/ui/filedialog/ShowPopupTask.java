/*
 * Runnable that renames the dialog's file for mode 0 and shares it for any other mode;
 * SortOptionClickListener posts mode 0 and MenuActionClickListener posts mode 1.
 */
package ui.filedialog;

 public final class ShowPopupTask implements Runnable {
    public final int mode;
    public final FileOperateDialog owner;

    @Override  // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.owner.renameFile();
                return;
            }
            default: {
                this.owner.shareFile();
            }
        }
    }

    public ShowPopupTask(FileOperateDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
