/*
 * Removes the redirect card from the fragment's list when the observed value changes, and stores
 * the current time under key_collection_redirect_last_close_time.
 */
package app.collection;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;
import com.solvetia.mobile.search.website.viewholder.WebsiteCardItemViewAdapter;

import app.context.AppContext;
import app.prefs.Preferences;

public class RedirectCloseObserver implements Observer {
    public final CollectionAndHistoryFragment fragment;

    public RedirectCloseObserver(CollectionAndHistoryFragment collectionAndHistoryFragment) {
        this.fragment = collectionAndHistoryFragment;
    }

    @Override
    public void onChanged(@Nullable Object obj) {
        // The adapter is used without a null check, so it must be set before any change arrives.
        WebsiteCardItemViewAdapter toDelete = this.fragment.adapter;
        toDelete.dataList.remove(toDelete.redirectItem);
        toDelete.redirectInfo = null;
        toDelete.notifyDataSetChanged();
        Preferences.putLong(AppContext.context, "key_collection_redirect_last_close_time", System.currentTimeMillis());
    }
}
