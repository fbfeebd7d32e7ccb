package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class DialogCreateTaskBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView dialogIcon;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final EditText createInput;

    @NonNull
    public final TextView toastText;

    @NonNull
    public final LinearLayout tipLayout;

    @NonNull
    public final TextView dialogConfirm;

    @NonNull
    public final EditText linkInput;

    @NonNull
    public final TextView submitView;

    public DialogCreateTaskBinding(@NonNull LinearLayout rootView, @NonNull ImageView dialogIcon,
            @NonNull TextView dialogTitle, @NonNull EditText createInput,
            @NonNull TextView toastText, @NonNull LinearLayout tipLayout,
            @NonNull TextView dialogConfirm) {
        this.rootView = rootView;
        this.dialogIcon = dialogIcon;
        this.dialogTitle = dialogTitle;
        this.createInput = createInput;
        this.toastText = toastText;
        this.tipLayout = tipLayout;
        this.dialogConfirm = dialogConfirm;
        this.linkInput = createInput;
        this.submitView = dialogConfirm;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCreateTaskBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_create_task, null, false));
    }

    @NonNull
    public static DialogCreateTaskBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.dialog_icon;
            ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
            if (dialogIcon == null) {
                break missingId;
            }

            id = R.id.dialog_title;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            id = R.id.create_input;
            EditText createInput = ViewBindings.findChildViewById(rootView, id);
            if (createInput == null) {
                break missingId;
            }

            id = R.id.toast_text;
            TextView toastText = ViewBindings.findChildViewById(rootView, id);
            if (toastText == null) {
                break missingId;
            }

            id = R.id.tip_layout;
            LinearLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
            if (tipLayout == null) {
                break missingId;
            }

            id = R.id.dialog_confirm;
            TextView dialogConfirm = ViewBindings.findChildViewById(rootView, id);
            if (dialogConfirm == null) {
                break missingId;
            }

            return new DialogCreateTaskBinding((LinearLayout) rootView, dialogIcon, dialogTitle, createInput, toastText, tipLayout, dialogConfirm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
