package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 编辑模式顶部操作条 ViewBinding。
 */
public final class EditTopBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView leftText;

    @NonNull
    public final LinearLayout rightLayout;

    @NonNull
    public final TextView rightText;

    /**
     * rightText is passed before rightLayout, the reverse of the field order. leftText and
     * rightText are both TextView, so keep them in this order.
     */
    public EditTopBarBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView iconView,
        @NonNull TextView leftText,
        @NonNull TextView rightText,
        @NonNull LinearLayout rightLayout
    ) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.leftText = leftText;
        this.rightLayout = rightLayout;
        this.rightText = rightText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
