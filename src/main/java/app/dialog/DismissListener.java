/*
 * On dismissal of the loading dialog, cancels its pending dismiss task on the main handler and
 * clears both static references so that a new one can be created.
 */
package app.dialog;

import android.content.DialogInterface;

import app.util2.MainHandler;

public class DismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        MainHandler.handler.removeCallbacks(LoadingDialog.dismissTask);
        LoadingDialog.dismissTask = null;
        LoadingDialog.dialog = null;
    }
}
