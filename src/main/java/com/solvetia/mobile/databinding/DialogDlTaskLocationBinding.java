package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class DialogDlTaskLocationBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView locationTv;

    @NonNull
    public final TextView copyBtn;

    @NonNull
    public final TextView okBtn;

    public DialogDlTaskLocationBinding(@NonNull LinearLayout rootView,
            @NonNull TextView locationTv, @NonNull TextView copyBtn, @NonNull TextView okBtn) {
        this.rootView = rootView;
        this.locationTv = locationTv;
        this.copyBtn = copyBtn;
        this.okBtn = okBtn;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDlTaskLocationBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_dl_task_location, null, false));
    }

    @NonNull
    public static DialogDlTaskLocationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.location_tv;
            TextView locationTv = ViewBindings.findChildViewById(rootView, id);
            if (locationTv == null) {
                break missingId;
            }

            id = R.id.copy_btn;
            TextView copyBtn = ViewBindings.findChildViewById(rootView, id);
            if (copyBtn == null) {
                break missingId;
            }

            id = R.id.ok_btn;
            TextView okBtn = ViewBindings.findChildViewById(rootView, id);
            if (okBtn == null) {
                break missingId;
            }

            return new DialogDlTaskLocationBinding((LinearLayout) rootView, locationTv, copyBtn, okBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
