/*
 * Holds final references to a ConstraintLayout root, an add image, a top edit bar, an under bar,
 * the emptyLayout LinearLayout, a divider, a RecyclerView and a nested
 * LayoutPrivateFolderTitleBinding. Every field is set once by the constructor, and getRoot returns
 * the root.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solvetia.mobile.base.widget.XEditTopBar;
import com.solvetia.mobile.base.widget.XEditUnderBar;

public final class ActivityPrivateFolderBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView addImage;

    @NonNull
    public final XEditTopBar topBar;

    @NonNull
    public final XEditUnderBar bottom;

    @NonNull
    public final LinearLayout emptyLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * This is a nested binding rather than a view, so the title area's children are reached
     * through its own fields.
     */
    @NonNull
    public final LayoutPrivateFolderTitleBinding titleLayout;

    /**
     * Assigns every argument directly without searching for or checking any view, so the fields
     * are only as valid as what the caller passes.
     */
    public ActivityPrivateFolderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addImage,
            @NonNull XEditTopBar topBar, @NonNull XEditUnderBar bottom, @NonNull LinearLayout emptyLayout,
            @NonNull View divider, @NonNull RecyclerView recyclerView,
            @NonNull LayoutPrivateFolderTitleBinding titleLayout) {
        this.rootView = rootView;
        this.addImage = addImage;
        this.topBar = topBar;
        this.bottom = bottom;
        this.emptyLayout = emptyLayout;
        this.divider = divider;
        this.recyclerView = recyclerView;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
