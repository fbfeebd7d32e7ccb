/*
 * Confirm-button handler for deleting search history. It hands a ClearSearchHistoryTask to the
 * shared thread pool, reports a click event, and then dismisses the holder's confirmation dialog.
 * The clear runs asynchronously, so the event and the dismissal do not wait for the delete to
 * finish.
 */
package search.ui;

import android.content.DialogInterface;

import com.android.billingclient.api.AppApiHelpers;
import com.wellenix.common.concurrent.XLThreadPool;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.search.viewholder.SearchHistoryRemoveViewHolder;

import app.dialog.XLAlertDialog;
import app.stat.SearchReporter;

public class SearchHistoryDeleteListener implements DialogInterface.OnClickListener {
public final SearchHistoryRemoveViewHolder holder;

public SearchHistoryDeleteListener(SearchHistoryRemoveViewHolder holder) {
this.holder = holder;
}

@Override
public void onClick(DialogInterface dialog, int which) {
XLThreadPool.Holder.instance.execute(new ClearSearchHistoryTask(this.holder));

// reporting.
StatEvent event = AppApiHelpers.statEvent("browser_an_search", "search_hotsearchTab_click");
event.add("cardid", "histroy");
event.add("clickid", "delete");
// word and link_to are sent as empty strings for this delete click.
event.add("word", "");
event.add("link_to", "");
SearchReporter.reportEvent(event);

// Same guard as the dismiss-only listener: close the dialog only if it exists and is showing.
XLAlertDialog d = this.holder.confirmDialog;
if ((d != null) && (d.isShowing())) {
        d.dismiss();
        }
        }
        }
