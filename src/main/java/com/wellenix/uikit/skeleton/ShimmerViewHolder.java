/*
 * Plain RecyclerView holder wrapping an item view; the protected constructor limits creation to
 * subclasses and this package.
 */
package com.wellenix.uikit.skeleton;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ShimmerViewHolder extends RecyclerView.ViewHolder {

    protected ShimmerViewHolder(View itemView) {
        super(itemView);
    }
}
