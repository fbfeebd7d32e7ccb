/*
 * A RecyclerView view holder whose item view is a FrameLayout container, reachable through the
 * inherited itemView.
 */
package com.solvetia.mobile.base.widget.adapter;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class FragmentViewHolder extends RecyclerView.ViewHolder {
    public FragmentViewHolder(@NonNull FrameLayout container) {
        super(container);
    }
}
