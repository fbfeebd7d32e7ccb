package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;
import com.solvetia.mobile.base.widget.XEditTopBar;

public final class FragmentDownloadingTaskBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final XEditTopBar editTopBar;

    @NonNull
    public final LinearLayout titleLl;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final TextView wifiSet;

    @NonNull
    public final TextView downloadBtn;

    @NonNull
    public final TextView deleteBtn;

    @NonNull
    public final RecyclerView taskListRv;

    public FragmentDownloadingTaskBinding(@NonNull LinearLayout rootView,
            @NonNull XEditTopBar editTopBar, @NonNull LinearLayout titleLl,
            @NonNull ImageView backBtn, @NonNull TextView wifiSet, @NonNull TextView downloadBtn,
            @NonNull TextView deleteBtn, @NonNull RecyclerView taskListRv) {
        this.rootView = rootView;
        this.editTopBar = editTopBar;
        this.titleLl = titleLl;
        this.backBtn = backBtn;
        this.wifiSet = wifiSet;
        this.downloadBtn = downloadBtn;
        this.deleteBtn = deleteBtn;
        this.taskListRv = taskListRv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDownloadingTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_downloading_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDownloadingTaskBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.edit_top_bar;
            XEditTopBar editTopBar = ViewBindings.findChildViewById(rootView, id);
            if (editTopBar == null) {
                break missingId;
            }

            id = R.id.title_ll;
            LinearLayout titleLl = ViewBindings.findChildViewById(rootView, id);
            if (titleLl == null) {
                break missingId;
            }

            id = R.id.back_btn;
            ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.wifi_set;
            TextView wifiSet = ViewBindings.findChildViewById(rootView, id);
            if (wifiSet == null) {
                break missingId;
            }

            id = R.id.download_btn;
            TextView downloadBtn = ViewBindings.findChildViewById(rootView, id);
            if (downloadBtn == null) {
                break missingId;
            }

            id = R.id.delete_btn;
            TextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
            if (deleteBtn == null) {
                break missingId;
            }

            id = R.id.task_list_rv;
            RecyclerView taskListRv = ViewBindings.findChildViewById(rootView, id);
            if (taskListRv == null) {
                break missingId;
            }

            return new FragmentDownloadingTaskBinding((LinearLayout) rootView, editTopBar, titleLl, backBtn, wifiSet, downloadBtn, deleteBtn, taskListRv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
