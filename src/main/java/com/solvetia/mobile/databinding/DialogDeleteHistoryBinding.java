package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class DialogDeleteHistoryBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final TextView cancelBt;

    @NonNull
    public final TextView clearBt;

    public DialogDeleteHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTv,
            @NonNull TextView cancelBt, @NonNull TextView clearBt) {
        this.rootView = rootView;
        this.titleTv = titleTv;
        this.cancelBt = cancelBt;
        this.clearBt = clearBt;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDeleteHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_delete_history, null, false));
    }

    @NonNull
    public static DialogDeleteHistoryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.cancel_bt;
            TextView cancelBt = ViewBindings.findChildViewById(rootView, id);
            if (cancelBt == null) {
                break missingId;
            }

            id = R.id.clear_bt;
            TextView clearBt = ViewBindings.findChildViewById(rootView, id);
            if (clearBt == null) {
                break missingId;
            }

            return new DialogDeleteHistoryBinding((LinearLayout) rootView, titleTv, cancelBt, clearBt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
