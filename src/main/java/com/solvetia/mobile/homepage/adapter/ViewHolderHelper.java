/*
 * Caches the findViewById result for each id in a SparseArray, so repeated lookups on a row search
 * the item view's hierarchy only once per id.
 */
package com.solvetia.mobile.homepage.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderHelper extends RecyclerView.ViewHolder {
    @NonNull
    public final SparseArray<View> views = new SparseArray<>();

    public ViewHolderHelper(@NonNull View itemView) {
        super(itemView);
    }

    @NonNull
    public Context getContext() {
        return this.itemView.getContext();
    }

    /**
     * The cast is unchecked, so T must match the view with that id or a ClassCastException
     * surfaces at the call site. A null result is stored too, but it reads back as a miss and is
     * searched again.
     */
    public <T extends View> T getView(@IdRes int id) {
        T view = (T) this.views.get(id);
        if (view == null) {
            view = this.itemView.findViewById(id);
            this.views.put(id, view);
        }

        return view;
    }
}
