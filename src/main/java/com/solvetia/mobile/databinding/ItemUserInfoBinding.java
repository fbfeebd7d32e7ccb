/*
 * Implements ViewBinding with getRoot as its sole member, holding no references to the layout's
 * child views.
 */
package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 用户信息项布局 Binding 类
 */
public final class ItemUserInfoBinding implements ViewBinding {
    
    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
