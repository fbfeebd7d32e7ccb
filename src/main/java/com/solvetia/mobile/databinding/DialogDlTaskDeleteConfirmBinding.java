package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class DialogDlTaskDeleteConfirmBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final TextView descTv;

    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final TextView deleteBtn;

    public DialogDlTaskDeleteConfirmBinding(@NonNull LinearLayout rootView,
            @NonNull TextView titleTv, @NonNull TextView descTv, @NonNull TextView cancelBtn,
            @NonNull TextView deleteBtn) {
        this.rootView = rootView;
        this.titleTv = titleTv;
        this.descTv = descTv;
        this.cancelBtn = cancelBtn;
        this.deleteBtn = deleteBtn;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDlTaskDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_dl_task_delete_confirm, null, false));
    }

    @NonNull
    public static DialogDlTaskDeleteConfirmBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.desc_tv;
            TextView descTv = ViewBindings.findChildViewById(rootView, id);
            if (descTv == null) {
                break missingId;
            }

            id = R.id.cancel_btn;
            TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.delete_btn;
            TextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
            if (deleteBtn == null) {
                break missingId;
            }

            return new DialogDlTaskDeleteConfirmBinding((LinearLayout) rootView, titleTv, descTv, cancelBtn, deleteBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
