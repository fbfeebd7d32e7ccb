/*
 * A ViewBinding implementation whose only member is getRoot; it stores no root or child view
 * fields.
 */
package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 视频历史记录项布局 Binding 类
 */
public final class ItemVideoHistoryBinding implements ViewBinding {
    
    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
