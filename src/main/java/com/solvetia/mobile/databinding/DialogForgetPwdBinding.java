/*
 * Binds the dialog_forget_pwd layout. inflate creates it with no parent, bind finds message_text
 * and then input_tv, and the constructor stores both TextViews with the LinearLayout root. A
 * missing view raises a NullPointerException naming its ID, and a root of another type fails the
 * cast.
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

public final class DialogForgetPwdBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView inputTv;

    public DialogForgetPwdBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView messageText, @NonNull TextView inputTv
    ) {
        this.rootView = rootView;
        this.messageText = messageText;
        this.inputTv = inputTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogForgetPwdBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_forget_pwd, null, false));
    }

    @NonNull
    public static DialogForgetPwdBinding bind(@NonNull View rootView) {
        int id;
        // If message_text is absent, the break comes before input_tv is searched, so only
        // message_text is reported even when both views are missing.
        missingId: {
            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.input_tv;
            TextView inputTv = ViewBindings.findChildViewById(rootView, id);
            if (inputTv == null) {
                break missingId;
            }

            return new DialogForgetPwdBinding((LinearLayout) rootView, messageText, inputTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
