/*
 * Handles the confirm button: forwards the click to positiveListener with
 * DialogInterface.BUTTON_POSITIVE (-1), or dismisses the dialog itself when no listener is set, so
 * a listener must dismiss on its own.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

public class PositiveClickListener implements View.OnClickListener {
    public final XLAlertDialog dialog;

    public PositiveClickListener(XLAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogInterface.OnClickListener positiveListener = this.dialog.positiveListener;
        if (positiveListener != null) {
            positiveListener.onClick(this.dialog, -1);
        } else {
            this.dialog.dismiss();
        }
    }
}
