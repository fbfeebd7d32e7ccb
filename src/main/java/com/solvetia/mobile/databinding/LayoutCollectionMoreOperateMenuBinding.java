/*
 * Implements ViewBinding with getRoot as its sole member, holding no references to the layout's
 * child views.
 */
package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 收藏更多操作菜单布局 Binding 类
 */
public final class LayoutCollectionMoreOperateMenuBinding implements ViewBinding {
    
    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
