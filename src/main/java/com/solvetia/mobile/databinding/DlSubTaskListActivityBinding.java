package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class DlSubTaskListActivityBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView viewTvCount;

    @NonNull
    public final TextView editBtn;

    @NonNull
    public final LinearLayout contentLl;

    @NonNull
    public final TextView emptyTv;

    @NonNull
    public final TextView reloadBtn;

    @NonNull
    public final LinearLayout actionLayout;

    public DlSubTaskListActivityBinding(@NonNull LinearLayout rootView,
            @NonNull TextView viewTvCount, @NonNull TextView editBtn,
            @NonNull LinearLayout contentLl, @NonNull TextView emptyTv,
            @NonNull TextView reloadBtn, @NonNull LinearLayout actionLayout) {
        this.rootView = rootView;
        this.viewTvCount = viewTvCount;
        this.editBtn = editBtn;
        this.contentLl = contentLl;
        this.emptyTv = emptyTv;
        this.reloadBtn = reloadBtn;
        this.actionLayout = actionLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DlSubTaskListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dl_sub_task_list_activity, null, false));
    }

    @NonNull
    public static DlSubTaskListActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.view_tv_count;
            TextView viewTvCount = ViewBindings.findChildViewById(rootView, id);
            if (viewTvCount == null) {
                break missingId;
            }

            id = R.id.edit_btn;
            TextView editBtn = ViewBindings.findChildViewById(rootView, id);
            if (editBtn == null) {
                break missingId;
            }

            id = R.id.content_ll;
            LinearLayout contentLl = ViewBindings.findChildViewById(rootView, id);
            if (contentLl == null) {
                break missingId;
            }

            id = R.id.empty_tv;
            TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
            if (emptyTv == null) {
                break missingId;
            }

            id = R.id.reload_btn;
            TextView reloadBtn = ViewBindings.findChildViewById(rootView, id);
            if (reloadBtn == null) {
                break missingId;
            }

            id = R.id.action_layout;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            return new DlSubTaskListActivityBinding((LinearLayout) rootView, viewTvCount, editBtn, contentLl, emptyTv, reloadBtn, actionLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
