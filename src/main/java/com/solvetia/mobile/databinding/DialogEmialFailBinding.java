/*
 * Binds the dialog_emial_fail layout into four TextViews on a LinearLayout root. inflate creates
 * the tree with no parent and passes it to bind. bind looks up message_text, title_text, cancel_tv
 * and reverify_tv in that order, then either builds the binding or throws a NullPointerException
 * naming the first absent ID.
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
 * 邮箱失败提示弹窗 ViewBinding。
 */
public final class DialogEmialFailBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView cancelTv;

    @NonNull
    public final TextView reverifyTv;

    /**
     * Fields and parameters share one order here. All four are TextView, so the compiler cannot
     * catch a swapped pair.
     */
    public DialogEmialFailBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView messageText,
        @NonNull TextView titleText, @NonNull TextView cancelTv, @NonNull TextView reverifyTv
    ) {
        this.rootView = rootView;
        this.messageText = messageText;
        this.titleText = titleText;
        this.cancelTv = cancelTv;
        this.reverifyTv = reverifyTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEmialFailBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_emial_fail, null, false));
    }

    @NonNull
    public static DialogEmialFailBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the missing view, and the
        // later lookups are skipped.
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

            id = R.id.cancel_tv;
            TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
            if (cancelTv == null) {
                break missingId;
            }

            id = R.id.reverify_tv;
            TextView reverifyTv = ViewBindings.findChildViewById(rootView, id);
            if (reverifyTv == null) {
                break missingId;
            }

            // The cast requires the inflated layout's top element to be a LinearLayout.
            return new DialogEmialFailBinding((LinearLayout) rootView, messageText, titleText, cancelTv, reverifyTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
