/*
 * Runnable that runs one file operation on the dialog when posted: mode 0 copies, mode 1 moves,
 * and any other mode deletes.
 */
package ui.filedialog;

 public final class RefreshTask implements Runnable {
    public final int mode;
    public final FileOperateDialog owner;

    @Override  // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.owner.copyFile();
                return;
            }
            case 1: {
                this.owner.moveFile();
                return;
            }
            // Listeners post mode 2 here, so deleteFile is reached only through this fallback.
            default: {
                this.owner.deleteFile();
            }
        }
    }

    public RefreshTask(FileOperateDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

}
