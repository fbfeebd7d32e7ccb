/*
 * Wraps a ConstraintLayout root for ViewBinding. rootView is public and non-final with no
 * constructor setting it, and getRoot returns its current value.
 */
package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 下载类型 Tab 条目 ViewBinding。
 */
public final class DlTypeTabItemBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
