package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class DialogCommonCenterBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final TextView dialogContent;

    @NonNull
    public final TextView dialogCancel;

    @NonNull
    public final TextView dialogAction;

    public DialogCommonCenterBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogTitle,
            @NonNull TextView dialogContent, @NonNull TextView dialogCancel,
            @NonNull TextView dialogAction) {
        this.rootView = rootView;
        this.dialogTitle = dialogTitle;
        this.dialogContent = dialogContent;
        this.dialogCancel = dialogCancel;
        this.dialogAction = dialogAction;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommonCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_common_center, null, false));
    }

    @NonNull
    public static DialogCommonCenterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.dialog_title;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.dialog_content;
            TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
            if (dialogContent == null) {
                break missingId;
            }

            id = R.id.dialog_cancel;
            TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
            if (dialogCancel == null) {
                break missingId;
            }

            id = R.id.dialog_action;
            TextView dialogAction = ViewBindings.findChildViewById(rootView, id);
            if (dialogAction == null) {
                break missingId;
            }

            return new DialogCommonCenterBinding((LinearLayout) rootView, dialogTitle, dialogContent, dialogCancel, dialogAction);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
