/*
 * Handles the delete action from the edit-mode bottom bar of the collection sub-list screen.
 * onDelete reports the click and then, if the activity's adapter exists, shows a confirmation
 * dialog for the checked items. The dialog's cancel, negative and positive handlers are other
 * listeners in this package, and the positive one, DeleteSelectedClickListener, does the removal.
 * After show, it reports the pop-up display and whether the delete covered the whole list.
 */
package app.collect;

import android.text.Html;

import app.dialog.XLAlertDialog;
import app.stat.SearchReporter;

import com.wellenix.mobile.R;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.search.website.CollectSubListActivity;
import com.solvetia.mobile.search.website.SublistAdatper;
import com.solvetia.mobile.search.website.view.DlEditModelBottomBar;

import java.util.List;

public class DeleteConfirmListener implements DlEditModelBottomBar.EditModelListener {
    public final CollectSubListActivity activity;

    public DeleteConfirmListener(CollectSubListActivity collectSubListActivity) {
        this.activity = collectSubListActivity;
    }

    @Override
    public void onDelete() {
        int defaultType = SearchReporter.DEFAULT_TYPE;
        StatEvent event = com.android.billingclient.api.AppApiHelpers.statEvent("browser_an_search", "search_collect_subsites_click");
        event.add("clickid", "delete");
        SearchReporter.reportEvent(event);
        // With no adapter, nothing after the click report happens: no dialog and no pop-up events.
        SublistAdatper sublistAdatper = this.activity.adapter;
        if (sublistAdatper != null) {
            // Captured now and passed to the positive listener, which also reads the adapter's
            // checked items again when it is clicked.
            final List<SiteItem> checkedItems = sublistAdatper.getCheckedItems();
            final XLAlertDialog xAlertDialog = new XLAlertDialog(this.activity);
            final CollectSubListActivity collectSubListActivity = this.activity;
            xAlertDialog.setOnCancelListener(new DialogCancelListener(collectSubListActivity, xAlertDialog));
            xAlertDialog.negativeListener = new ViewMoreClickListener(collectSubListActivity, xAlertDialog);
            xAlertDialog.positiveListener = new DeleteSelectedClickListener(collectSubListActivity, checkedItems, xAlertDialog);
            int dataType = collectSubListActivity.dataType;
            // For data type 1, the title is sure_to_delete formatted with the count and parsed as
            // HTML; for example, three checked items pass "3". Type 0 gets a fixed title, and any
            // other type leaves the title unset.
            if (dataType == 1) {
                xAlertDialog.setTitle(Html.fromHtml(collectSubListActivity.getResources()
                                                            .getString(R.string.sure_to_delete, checkedItems.size() + "")));
            } else if (dataType == 0) {
                xAlertDialog.setTitle("\u786e\u5b9a\u8981\u5220\u9664\u5417\uff1f");
            }
            xAlertDialog.show();
            String pageKey = collectSubListActivity.pageKey;
            StatEvent popEvent = com.android.billingclient.api.AppApiHelpers.statEvent("android_collect", "collect_main_website_delete_pop_show");
            popEvent.add("url_host", "");
            popEvent.add("from", pageKey);
            CollectReport.reportCollectEvent(popEvent);
            // allSelected picks the click id, delete_all or delete; both calls send pageKey as the
            // from field.
            if (collectSubListActivity.allSelected) {
                CollectReport.reportSubsiteDetailClick("delete_all", collectSubListActivity.pageKey);
            } else {
                CollectReport.reportSubsiteDetailClick("delete", collectSubListActivity.pageKey);
            }
        }
    }
}
