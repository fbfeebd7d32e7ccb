/*
 * Subclass of BaseRecyAdapter that passes null to its parent, reports view type 0 for every
 * position and returns null from onCreateViewHolder.
 */
package com.solvetia.mobile.search.website.connection;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.search.website.viewholder.BaseRecyAdapter;

public class WebsiteAdapter extends BaseRecyAdapter {

    /**
     * The protected constructor limits creation to this package and subclasses.
     */
    protected WebsiteAdapter() {
        super(null);
    }

    @Override
    public int resolveViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return null;
    }

}
