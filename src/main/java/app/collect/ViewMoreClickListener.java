/*
 * Negative-button handler of the delete confirmation dialog: it dismisses the dialog and reports a
 * view_more click with an empty host and the activity's pageKey, and it deletes nothing.
 */
package app.collect;

import android.content.DialogInterface;

import app.dialog.XLAlertDialog;

import com.solvetia.mobile.search.website.CollectSubListActivity;

public class ViewMoreClickListener implements android.content.DialogInterface.OnClickListener {
    public final CollectSubListActivity activity;

    public final XLAlertDialog dialog;

    public ViewMoreClickListener(CollectSubListActivity collectSubListActivity, XLAlertDialog xAlertDialog) {
        this.activity = collectSubListActivity;
        this.dialog = xAlertDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
        CollectReport.reportDeletePopClick("view_more", "", this.activity.pageKey);
    }
}
