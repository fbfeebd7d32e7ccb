/*
 * Holds the root ConstraintLayout, a top edit bar, a bottom edit bar and a content FrameLayout.
 * All four are set once by the constructor and exposed as final fields, and getRoot returns the
 * root.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.solvetia.mobile.base.widget.XEditBottomBar;
import com.solvetia.mobile.base.widget.XEditTopBar;

public final class ActivityMainAloneBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final XEditBottomBar bottomBar;

    @NonNull
    public final XEditTopBar topBar;

    @NonNull
    public final FrameLayout contentContainer;

    /**
     * No lookup or null check happens here, so the caller must supply views that already belong to
     * rootView's tree.
     */
    public ActivityMainAloneBinding(@NonNull ConstraintLayout rootView, @NonNull XEditBottomBar bottomBar,
            @NonNull XEditTopBar topBar, @NonNull FrameLayout contentContainer, @NonNull ConstraintLayout layout) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.topBar = topBar;
        this.contentContainer = contentContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
