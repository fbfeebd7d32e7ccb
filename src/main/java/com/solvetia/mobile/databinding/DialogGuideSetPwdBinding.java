/*
 * Binds the dialog_guide_set_pwd layout into a LinearLayout root and four TextViews. inflate
 * creates the tree with no parent and calls bind, which searches message_text, title_text, exit_tv
 * and set_pwd_tv in order. The first null result aborts with a NullPointerException naming that
 * ID; otherwise the constructor stores all four.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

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

    @NonNull
    public final TextView exitTv;

    @NonNull
    public final TextView setPwdTv;

    /**
     * All four view arguments are TextView. bind passes them in field order, and any other caller
     * must keep that order, since a swap still compiles.
     */
    public DialogGuideSetPwdBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView messageText,
        @NonNull TextView titleText, @NonNull TextView exitTv, @NonNull TextView setPwdTv
    ) {
        this.rootView = rootView;
        this.messageText = messageText;
        this.titleText = titleText;
        this.exitTv = exitTv;
        this.setPwdTv = setPwdTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGuideSetPwdBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_guide_set_pwd, null, false));
    }

    @NonNull
    public static DialogGuideSetPwdBinding bind(@NonNull View rootView) {
        int id;
        // Example: a layout lacking exit_tv gives a message naming exit_tv, because id was set to
        // exit_tv just before the failed lookup; set_pwd_tv is never searched.
        missingId: {
            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.exit_tv;
            TextView exitTv = ViewBindings.findChildViewById(rootView, id);
            if (exitTv == null) {
                break missingId;
            }

            id = R.id.set_pwd_tv;
            TextView setPwdTv = ViewBindings.findChildViewById(rootView, id);
            if (setPwdTv == null) {
                break missingId;
            }

            return new DialogGuideSetPwdBinding((LinearLayout) rootView, messageText, titleText, exitTv, setPwdTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
