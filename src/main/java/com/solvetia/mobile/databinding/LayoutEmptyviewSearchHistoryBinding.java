package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class LayoutEmptyviewSearchHistoryBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public LayoutEmptyviewSearchHistoryBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEmptyviewSearchHistoryBinding bind(@NonNull View rootView) {
        return new LayoutEmptyviewSearchHistoryBinding((LinearLayout) rootView);
    }
}
