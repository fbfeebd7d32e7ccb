package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 转换文件确认弹窗 ViewBinding。
 */
public final class DialogDlTaskConvertConfirmBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    /**
     * All three arguments after the root are TextView, so swapping primaryText, secondaryText or
     * extraText still compiles. Keep this order matched to callers.
     */
    public DialogDlTaskConvertConfirmBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView primaryText,
        @NonNull TextView secondaryText,
        @NonNull TextView extraText // 未保存为字段
    ) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
