/*
 * Fills the invalid-link dialog each time the observed list of detected links changes. It replaces
 * the adapter's contents with the new list and passes that list to setItemsChecked with true. It
 * then replaces the loading view with either the list or an empty-state view, and sets the title
 * and delete button to the new count.
 */
package app.website.dialog;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.bookmark.CollectionSiteItem;
import app.util.AppLogger;
import app.util2.NumberUtil;

import com.solvetia.mobile.search.website.connection.ClearInvalidWebsiteDialogFragment;
import com.solvetia.mobile.search.website.viewholder.BaseRecyAdapter;
import com.solvetia.mobile.search.website.viewholder.MessageCollectionAndHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class InvalidLinkObserver implements Observer {
    public final ClearInvalidWebsiteDialogFragment fragment;

    public InvalidLinkObserver(ClearInvalidWebsiteDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(@Nullable Object obj) {
        List<CollectionSiteItem> list = (List) obj;
        BaseRecyAdapter baseRecyAdapter = this.fragment.adapter;
        if (!NumberUtil.isNullOrEmpty(baseRecyAdapter.items)) {
            // The old size is read before clearing because notifyItemRangeRemoved needs the number
            // of rows that were on screen.
            int oldSize = baseRecyAdapter.items.size();
            baseRecyAdapter.items.clear();
            this.fragment.adapter.notifyItemRangeRemoved(0, oldSize);
        }
        // Called with the whole incoming list before it enters the adapter. The title and delete
        // button below then use the full list size as the count.
        this.fragment.setItemsChecked(true, list);
        int size = list == null ? 0 : list.size();
        this.fragment.loadingView.hideLoading();
        // The blank view shows only for an empty result.
        if (size == 0) {
            this.fragment.blankView.setVisibility(View.VISIBLE);
            this.fragment.blankView.setErrorType(3);
        } else {
            this.fragment.blankView.setVisibility(View.GONE);
        }
        MessageCollectionAndHistoryAdapter messageCollectionAndHistoryAdapter = this.fragment.adapter;
        if (messageCollectionAndHistoryAdapter.items == null) {
            messageCollectionAndHistoryAdapter.items = new ArrayList();
        }
        messageCollectionAndHistoryAdapter.items.addAll(list);
        // The insert starts at the size before the append. After the clear above that is 0, so
        // five new links notify a range starting at 0 with count 5.
        messageCollectionAndHistoryAdapter.notifyItemRangeInserted(messageCollectionAndHistoryAdapter.items.size() - list.size(), list.size());
        this.fragment.updateTitle(size);
        this.fragment.updateDeleteButton(size);
        AppLogger.logTarget.d("DeleteUselessWebsiteDialogFragment", "onChanged  ");
    }
}
