/*
 * Holds the root ConstraintLayout, a top edit bar, an under bar, a divider and a RecyclerView as
 * final fields fixed at construction, and getRoot returns the root.
 */
package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.solvetia.mobile.base.widget.XEditTopBar;
import com.solvetia.mobile.base.widget.XEditUnderBar;

public final class ActivityPrivateAddFileBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final XEditTopBar topBar;

    @NonNull
    public final XEditUnderBar underBar;

    @NonNull
    public final View divider;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Stores each argument without lookup or checks, so the caller must pass views from rootView's
     * own tree for getRoot and the fields to describe one hierarchy.
     */
    public ActivityPrivateAddFileBinding(@NonNull ConstraintLayout rootView, @NonNull XEditTopBar topBar,
            @NonNull XEditUnderBar underBar, @NonNull View divider, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.topBar = topBar;
        this.underBar = underBar;
        this.divider = divider;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
