/*
 * Exposes a FrameLayout root via getRoot; the public rootView field is null until something
 * assigns it.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityLoginBinding implements ViewBinding {

    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
