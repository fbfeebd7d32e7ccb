/*
 * Wraps a LinearLayout root for ViewBinding. rootView is public and non-final with no constructor
 * setting it, so getRoot returns whatever it holds, null until assigned.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogDeleteWebsiteSuccBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
