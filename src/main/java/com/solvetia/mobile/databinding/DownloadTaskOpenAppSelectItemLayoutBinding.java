/*
 * Implements ViewBinding with no fields or lookups; getRoot returns null, so nothing is bound.
 */
package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DownloadTaskOpenAppSelectItemLayoutBinding implements ViewBinding {
    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
