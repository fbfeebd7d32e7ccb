package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 邮箱失败提示弹窗 ViewBinding。
 */
public final class DialogEmialFailBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView titleText;

    /**
     * messageText comes before titleText. Both are TextView, so reversing them compiles but binds
     * each view to the other's field.
     */
    public DialogEmialFailBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView messageText,
        @NonNull TextView titleText
    ) {
        this.rootView = rootView;
        this.messageText = messageText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
