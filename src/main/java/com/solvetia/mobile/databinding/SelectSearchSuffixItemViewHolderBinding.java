/*
 * A ViewBinding implementation that keeps no views; its getRoot returns null instead of an
 * inflated root.
 */
package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SelectSearchSuffixItemViewHolderBinding implements ViewBinding {
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return null;
    }
}
