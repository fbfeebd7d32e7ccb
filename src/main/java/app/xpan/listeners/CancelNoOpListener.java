/*
 * Cancel listener that does nothing when the dialog is canceled.
 */
package app.xpan.listeners;

import android.content.DialogInterface;

public class CancelNoOpListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
