/*
 * Generic adapter base that keeps the row list and a layout inflater, and leaves view types and
 * holder creation to subclasses. Binding casts every holder to BaseItemViewHolder and passes it
 * the item at the position, or null when the position falls outside the list.
 */
package com.solvetia.mobile.search.website.viewholder;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyAdapter<T> extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public List<T> items;

    public BaseRecyAdapter(AdapterContext adapterContext) {
        // The context is read from the AdapterContext callback once, at construction, and only to
        // build this inflater.
        inflater = LayoutInflater.from(adapterContext.getContext());
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return (NumberUtil.isNullOrEmpty(items) ? 0 : items.size());
    }

    public abstract int resolveViewType(int position);

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the list size report -1, so resolveViewType is only asked about
        // existing indexes.
        return (position >= items.size() ? -1 : resolveViewType(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((BaseItemViewHolder) viewHolder).bindData((NumberUtil.isNullOrEmpty(items) || position < 0 || items.size() <= position) ? null : items.get(position));
    }

    /** Supplies the context used to create the layout inflater. */
    public interface AdapterContext {
        Context getContext();
    }

}
