/*
 * Closes the dialog before forwarding the click, so the forwarded listener runs with the dialog
 * already dismissed; a null listener only dismisses.
 */
package app.overlay;

import android.view.View;

import app.playback.dialog.ConfirmDialog;

public class DismissClickListener implements View.OnClickListener {

    public final ConfirmDialog dialog;
    public final View.OnClickListener listener;

    public DismissClickListener(ConfirmDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
