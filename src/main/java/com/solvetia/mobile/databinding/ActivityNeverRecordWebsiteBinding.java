package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the list, its empty-state text and the title bar of this screen.
 */
public final class ActivityNeverRecordWebsiteBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Nested binding for the title bar layout; reach its views through this object.
     */
    @NonNull
    public final XTitleBarBinding titleBar;

    public ActivityNeverRecordWebsiteBinding(@NonNull ConstraintLayout rootView, @NonNull TextView completeText,
            @NonNull TextView emptyText, @NonNull RecyclerView recyclerView, @NonNull XTitleBarBinding titleBar) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
