/*
 * Single-type adapter that inflates the same share-collection card for every row and gives each
 * holder the shared WebsiteViewModel. Rows come from the inherited items list, and each must be a
 * CollectionSiteItem, because the holder casts the data it is bound with.
 */
package com.solvetia.mobile.search.website.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.search.website.connection.WebsiteViewModel;

public class MessageCollectionAndHistoryAdapter extends BaseRecyAdapter {
    public WebsiteViewModel viewModel;

    public MessageCollectionAndHistoryAdapter(Context context, WebsiteViewModel websiteViewModel) {
        // The anonymous AdapterContext returns the constructor's context, which BaseRecyAdapter
        // uses immediately to create the inflater.
        super(new AdapterContext() {
            @Override
            public Context getContext() {
                return context;
            }
        });
        this.viewModel = websiteViewModel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageCollectionAndHistoryViewHolder(
                inflater.inflate(R.layout.message_share_collection_card_list_item_layout, parent, false),
                viewModel
        );
    }

    @Override
    public int resolveViewType(int position) {
        // Every position reports type 0, so onCreateViewHolder never needs to look at viewType.
        return 0;
    }
}
