/*
 * Holds a ConstraintLayout root, a FrameLayout content container, and top and bottom edit bars as
 * final fields set by the constructor; getRoot returns the root.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.solvetia.mobile.base.widget.XEditBottomBar;
import com.solvetia.mobile.base.widget.XEditTopBar;

public final class ActivityXpanFileBrowserBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final XEditBottomBar bottomBar;

    @NonNull
    public final XEditTopBar topBar;

    /**
     * Views are assigned as given without lookup, so callers must pass children of rootView for
     * the fields and getRoot to describe one tree.
     */
    public ActivityXpanFileBrowserBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout contentContainer,
            @NonNull XEditBottomBar bottomBar, @NonNull XEditTopBar topBar) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.bottomBar = bottomBar;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
