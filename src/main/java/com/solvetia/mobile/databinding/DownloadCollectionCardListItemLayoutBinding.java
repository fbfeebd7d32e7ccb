/*
 * Implements ViewBinding with no fields and no lookups; getRoot returns null, so no view is behind
 * it.
 */
package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 下载卡片列表项 ViewBinding。
 */
public final class DownloadCollectionCardListItemLayoutBinding implements ViewBinding {

    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
