/*
 * Item decoration that sets the left offset to zero for every item whose layout position is not 0,
 * leaving the first item's left offset as RecyclerView passed it in.
 */
package com.solvetia.mobile.transport.download.opendownloadfile;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AppSelectItemSpaceDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) != 0) {
            outRect.left = 0;
        }
    }
}
