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

public final class XpanPlayCategoryLimitDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivCategoryLimitClose;

    @NonNull
    public final ImageView ivCategoryLimitFileIcon;

    @NonNull
    public final TextView tvCategoryLimitFileTitle;

    @NonNull
    public final TextView tvCategoryLimitFileSize;

    @NonNull
    public final TextView tvCategoryLimitButton;

    public XpanPlayCategoryLimitDialogBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivCategoryLimitClose, @NonNull ImageView ivCategoryLimitFileIcon,
            @NonNull TextView tvCategoryLimitFileTitle, @NonNull TextView tvCategoryLimitFileSize,
            @NonNull TextView tvCategoryLimitButton) {
        this.rootView = rootView;
        this.ivCategoryLimitClose = ivCategoryLimitClose;
        this.ivCategoryLimitFileIcon = ivCategoryLimitFileIcon;
        this.tvCategoryLimitFileTitle = tvCategoryLimitFileTitle;
        this.tvCategoryLimitFileSize = tvCategoryLimitFileSize;
        this.tvCategoryLimitButton = tvCategoryLimitButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static XpanPlayCategoryLimitDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.xpan_play_category_limit_dialog, null, false));
    }

    @NonNull
    public static XpanPlayCategoryLimitDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_category_limit_close;
            ImageView ivCategoryLimitClose = ViewBindings.findChildViewById(rootView, id);
            if (ivCategoryLimitClose == null) {
                break missingId;
            }

            id = R.id.iv_category_limit_file_icon;
            ImageView ivCategoryLimitFileIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivCategoryLimitFileIcon == null) {
                break missingId;
            }

            id = R.id.tv_category_limit_file_title;
            TextView tvCategoryLimitFileTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCategoryLimitFileTitle == null) {
                break missingId;
            }

            id = R.id.tv_category_limit_file_size;
            TextView tvCategoryLimitFileSize = ViewBindings.findChildViewById(rootView, id);
            if (tvCategoryLimitFileSize == null) {
                break missingId;
            }

            id = R.id.tv_category_limit_button;
            TextView tvCategoryLimitButton = ViewBindings.findChildViewById(rootView, id);
            if (tvCategoryLimitButton == null) {
                break missingId;
            }

            return new XpanPlayCategoryLimitDialogBinding((LinearLayout) rootView, ivCategoryLimitClose, ivCategoryLimitFileIcon, tvCategoryLimitFileTitle, tvCategoryLimitFileSize, tvCategoryLimitButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
