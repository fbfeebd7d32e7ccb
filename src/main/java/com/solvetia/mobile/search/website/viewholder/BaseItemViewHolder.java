/*
 * Base holder for one list row, whose subclasses draw an item of type T in bindData.
 */
package com.solvetia.mobile.search.website.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseItemViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }
    public abstract void bindData(T data);
}
