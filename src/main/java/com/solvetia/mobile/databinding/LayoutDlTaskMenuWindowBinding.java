/*
 * A ViewBinding implementation whose only member is getRoot; it stores no root or child view
 * fields.
 */
package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 下载任务菜单窗口布局 Binding 类
 */
public final class LayoutDlTaskMenuWindowBinding implements ViewBinding {
    
    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
