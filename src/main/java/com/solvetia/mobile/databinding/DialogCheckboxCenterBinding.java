package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class DialogCheckboxCenterBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final TextView dialogContent;

    @NonNull
    public final ImageView dialogChoice;

    @NonNull
    public final TextView dialogCancel;

    @NonNull
    public final TextView dialogAction;

    @NonNull
    public final ImageView checkbox;

    public DialogCheckboxCenterBinding(@NonNull LinearLayout rootView,
            @NonNull TextView dialogTitle, @NonNull TextView dialogContent,
            @NonNull ImageView dialogChoice, @NonNull TextView dialogCancel,
            @NonNull TextView dialogAction) {
        this.rootView = rootView;
        this.dialogTitle = dialogTitle;
        this.dialogContent = dialogContent;
        this.dialogChoice = dialogChoice;
        this.dialogCancel = dialogCancel;
        this.dialogAction = dialogAction;
        this.checkbox = dialogChoice;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCheckboxCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_checkbox_center, null, false));
    }

    @NonNull
    public static DialogCheckboxCenterBinding bind(@NonNull View rootView) {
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

            id = R.id.dialog_choice;
            ImageView dialogChoice = ViewBindings.findChildViewById(rootView, id);
            if (dialogChoice == null) {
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

            return new DialogCheckboxCenterBinding((LinearLayout) rootView, dialogTitle, dialogContent, dialogChoice, dialogCancel, dialogAction);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
