/*
 * Dismisses the delete confirmation dialog when it is cancelled; of the two constructor arguments,
 * only the dialog is kept.
 */
package app.collect;

import android.content.DialogInterface;

import app.dialog.XLAlertDialog;

import com.solvetia.mobile.search.website.CollectSubListActivity;

public class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {
    public final XLAlertDialog dialog;

    public DialogCancelListener(CollectSubListActivity collectSubListActivity, XLAlertDialog xAlertDialog) {
        this.dialog = xAlertDialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.dialog.dismiss();
    }
}
