/*
 * Performs the confirmed delete on the collection sub-list screen when the dialog's positive
 * button is pressed. It removes the adapter's checked items from the parent entry's children and
 * from the adapter list, then asks CollectWebsiteHelper to remove them from storage with a
 * ReloadAfterDeleteCallback. Finally it leaves edit mode, refreshes the select-all button,
 * dismisses the dialog and reports the click.
 */
package app.collect;

import android.content.DialogInterface;

import app.bookmark.CollectionSiteItem;
import app.util2.NumberUtil;
import app.dialog.XLAlertDialog;

import com.solvetia.mobile.search.website.CollectSubListActivity;
import com.solvetia.mobile.search.website.SublistAdatper;

import website.collection.CollectWebsiteHelper;

import java.util.List;

public class DeleteSelectedClickListener implements android.content.DialogInterface.OnClickListener {
    public final CollectSubListActivity activity;

    public final XLAlertDialog dialog;

    /**
     * Items captured when the dialog was built; onClick casts them to CollectionSiteItem.
     */
    public final List items;

    public DeleteSelectedClickListener(CollectSubListActivity collectSubListActivity, List list, XLAlertDialog xAlertDialog) {
        this.activity = collectSubListActivity;
        this.items = list;
        this.dialog = xAlertDialog;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CollectSubListActivity collectSubListActivity = this.activity;
        SublistAdatper sublistAdatper = collectSubListActivity.adapter;
        if (sublistAdatper != null) {
            List<SiteItem> checkedItems = sublistAdatper.getCheckedItems();
            // For a null or empty selection, the in-memory removal is skipped, but the storage
            // call below still runs with that list.
            if (!NumberUtil.isNullOrEmpty(checkedItems)) {
                // Each checked item has accessTime set to 0 before it is removed and passed to
                // storage.
                for (SiteItem siteItem : checkedItems) {
                    siteItem.accessTime = 0L;
                }
                SiteItem collectionData = collectSubListActivity.collectionData;
                if (collectionData != null) {
                    List<SiteItem> children = collectionData.children;
                    if (children != null) {
                        // Keeps the parent entry's children in step with the adapter list, which
                        // is trimmed next; removeAll drops every element equal to a checked item.
                        children.removeAll(checkedItems);
                    }
                }
                SublistAdatper currentAdapter = collectSubListActivity.adapter;
                // The adapter list is trimmed only when both it and the selection are non-empty,
                // and notifyDataSetChanged then redraws every row.
                if (!NumberUtil.isNullOrEmpty(currentAdapter.siteList) && !NumberUtil.isNullOrEmpty(checkedItems)) {
                    currentAdapter.siteList.removeAll(checkedItems);
                    currentAdapter.notifyDataSetChanged();
                }
            }
            // Storage removal comes after the in-memory update; on success the callback posts a
            // reload event so the screen refreshes from the database.
            CollectWebsiteHelper.getInstance()
                    .removeAllCollection(checkedItems, new ReloadAfterDeleteCallback(activity));
        }
        StringBuilder nameBuilder = new StringBuilder();
        StringBuilder hostBuilder = new StringBuilder();
        StringBuilder urlBuilder = new StringBuilder();
        for (CollectionSiteItem collectionSiteItem : (List<CollectionSiteItem>) items) {
            nameBuilder.append(";");
            nameBuilder.append(collectionSiteItem.getName());
            hostBuilder.append(";");
            hostBuilder.append(collectionSiteItem.getHost());
            urlBuilder.append(";");
            urlBuilder.append(collectionSiteItem.getUrl());
        }
        if (nameBuilder.length() > 1) {
            nameBuilder.substring(1);
        }
        if (hostBuilder.length() > 1) {
            hostBuilder.substring(1);
        }
        if (urlBuilder.length() > 1) {
            urlBuilder.substring(1);
        }
        // These steps sit outside the adapter check, so edit mode is left and the dialog closed
        // even when the adapter is null.
        CollectSubListActivity currentActivity = this.activity;
        currentActivity.exitEditMode();
        currentActivity.updateSelectAllButton();
        this.dialog.dismiss();
        CollectReport.reportDeletePopClick("delete_now", "", this.activity.pageKey);
    }

}
