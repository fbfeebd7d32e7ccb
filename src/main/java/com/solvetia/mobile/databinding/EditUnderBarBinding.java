package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 编辑模式底部操作条 ViewBinding。
 */
public final class EditUnderBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView leftText;

    @NonNull
    public final TextView rightText;

    /**
     * leftText, buttonLayout and divider come before rightText. divider is typed as plain View, so
     * any View subclass is accepted in that slot.
     */
    public EditUnderBarBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView leftText,
        @NonNull LinearLayout buttonLayout,
        @NonNull View divider,
        @NonNull TextView rightText
    ) {
        this.rootView = rootView;
        this.leftText = leftText;
        this.buttonLayout = buttonLayout;
        this.divider = divider;
        this.rightText = rightText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
