package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 「收藏」与「历史」Fragment ViewBinding。
 */
public final class FragmentCollectionAndHistoryBinding implements ViewBinding {
    /**
     * Declares no views or constructor. getRoot is the only member.
     */
    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
