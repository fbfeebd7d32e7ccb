/*
 * Exposes a ConstraintLayout root through getRoot; rootView is public and non-final, and stays
 * null until it is assigned from outside.
 */
package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityLaunchBinding implements ViewBinding {

    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
