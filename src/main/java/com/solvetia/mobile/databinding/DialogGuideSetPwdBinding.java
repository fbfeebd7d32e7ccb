package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 引导设置密码弹窗 ViewBinding。
 */
public final class DialogGuideSetPwdBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView titleText;

    /**
     * Message comes before title, and both are TextView. A caller passing title first still
     * compiles but binds the fields the wrong way round.
     */
    public DialogGuideSetPwdBinding(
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
