package dialogs;

import android.content.Context;

import app.dialog.XLAlertDialog;

/**
 * The alert dialog with a cancel and a confirm button, as the drive's invalid-file bar asks the
 * user before it deletes those files.
 */
public class ConfirmDialog extends XLAlertDialog {
    public ConfirmDialog(Context context) {
        super(context);
    }

    /** The cancel button's text; it closes the dialog through negativeListener. */
    public void setCancelText(int resId) {
        setPositiveText(resId);
    }
}
