/*
 * Handles the dialog's cancel button: forwards the click to negativeListener with
 * DialogInterface.BUTTON_NEGATIVE (-2), or dismisses the dialog itself when no listener is set, so
 * a listener must dismiss on its own.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

public class NegativeClickListener implements View.OnClickListener {
    public final XLAlertDialog dialog;

    public NegativeClickListener(XLAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogInterface.OnClickListener negativeListener = this.dialog.negativeListener;
        if (negativeListener != null) {
            negativeListener.onClick(this.dialog, -2);
        } else {
            this.dialog.dismiss();
        }
    }
}
