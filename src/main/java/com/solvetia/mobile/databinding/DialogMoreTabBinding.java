package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * 更多 Tab 弹窗 ViewBinding。
 */
public final class DialogMoreTabBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView firstList;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final RecyclerView secondList;

    /**
     * closeIcon comes before the two lists, though it is the second field. firstList and
     * secondList share a type, so their order matters.
     */
    public DialogMoreTabBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView closeIcon,
        @NonNull RecyclerView firstList,
        @NonNull RecyclerView secondList
    ) {
        this.rootView = rootView;
        this.firstList = firstList;
        this.closeIcon = closeIcon;
        this.secondList = secondList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
