/*
 * Runnable that passes the stored view to one of the dialog's two click listeners, chosen by mode,
 * and then dismisses the dialog.
 */
package app.dialog2;

import android.view.View;

public final class DialogButtonClick implements Runnable {
    public final int mode;
    public final CommonDialog dialog;
    public final View view;

    public DialogButtonClick(CommonDialog commonDialog, View view, int i) {
        this.mode = i;
        this.dialog = commonDialog;
        this.view = view;
    }

    // Mode 0 always invokes the primary listener; other modes invoke the secondary one if set.
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The action listener is called without a null check, so mode 0 needs
                // getActionListener to return a listener.
                this.dialog.getActionListener().onClick(this.view);
                this.dialog.dismiss();
                return;
            default:
                View.OnClickListener listener = this.dialog.getCancelListener();
                if (listener != null) {
                    listener.onClick(this.view);
                }
                // The dialog is dismissed whether or not a cancel listener was set.
                this.dialog.dismiss();
                return;
        }
    }
}
