/*
 * Satisfies the ViewBinding interface through getRoot alone, keeping no view fields for this
 * layout.
 */
package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 剪贴板布局 Binding 类
 */
public final class LayoutClipboardBinding implements ViewBinding {
    
    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
