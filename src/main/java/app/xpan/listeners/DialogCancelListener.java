/*
 * Click listener that cancels the dialog, which also dismisses it and fires any cancel listener.
 */
package app.xpan.listeners;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
