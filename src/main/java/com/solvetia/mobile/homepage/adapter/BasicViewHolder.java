/*
 * Adds a public field for the bound item to the view-caching holder.
 */
package com.solvetia.mobile.homepage.adapter;

import android.view.View;

import androidx.annotation.NonNull;

public class BasicViewHolder<T> extends ViewHolderHelper {
    public BasicViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public T item;
}
