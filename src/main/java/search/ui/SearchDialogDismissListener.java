/*
 * Dialog button handler that only closes the holder's confirmation dialog. It does nothing when
 * the holder has no dialog or the dialog is not showing.
 */
package search.ui;

import android.content.DialogInterface;

import com.solvetia.mobile.search.viewholder.SearchHistoryRemoveViewHolder;

import app.dialog.XLAlertDialog;

public class SearchDialogDismissListener implements DialogInterface.OnClickListener {
public final SearchHistoryRemoveViewHolder holder;

public SearchDialogDismissListener(SearchHistoryRemoveViewHolder holder) {
this.holder = holder;
}

@Override
public void onClick(DialogInterface dialog, int which) {
XLAlertDialog d = this.holder.confirmDialog;
if ((d != null) && (d.isShowing())) {
        d.dismiss();
        }
        }
        }
