/*
 * Holds a ConstraintLayout root, a TextView, an XPanFileNavigateView and a nested
 * XTitleBarBinding. There is no inflate or bind, so the constructor is the only way to fill it.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.solvetia.mobile.xpan.widget.XPanFileNavigateView;

/**
 * 网盘回收站页 ViewBinding。
 */
public final class FragmentCloudTrashBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final XPanFileNavigateView navigateView;

    /**
     * A nested binding, not a View; its views are reached through it rather than through this
     * class.
     */
    @NonNull
    public final XTitleBarBinding titleBar;

    public FragmentCloudTrashBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull TextView emptyText,
        @NonNull XPanFileNavigateView navigateView,
        @NonNull XTitleBarBinding titleBar
    ) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.navigateView = navigateView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
