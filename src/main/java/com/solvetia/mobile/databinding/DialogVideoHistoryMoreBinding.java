package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class DialogVideoHistoryMoreBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView coverIv;

    @NonNull
    public final TextView videoNameTv;

    @NonNull
    public final TextView downloadTv;

    @NonNull
    public final TextView jumpWebsiteTv;

    @NonNull
    public final TextView shareTv;

    @NonNull
    public final TextView copyTv;

    @NonNull
    public final TextView removeTv;

    @NonNull
    public final TextView closeTv;

    @NonNull
    public final LinearLayout container;

    public DialogVideoHistoryMoreBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView coverIv, @NonNull TextView videoNameTv,
            @NonNull TextView downloadTv, @NonNull TextView jumpWebsiteTv,
            @NonNull TextView shareTv, @NonNull TextView copyTv, @NonNull TextView removeTv,
            @NonNull TextView closeTv) {
        this.rootView = rootView;
        this.coverIv = coverIv;
        this.videoNameTv = videoNameTv;
        this.downloadTv = downloadTv;
        this.jumpWebsiteTv = jumpWebsiteTv;
        this.shareTv = shareTv;
        this.copyTv = copyTv;
        this.removeTv = removeTv;
        this.closeTv = closeTv;
        this.container = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVideoHistoryMoreBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cover_iv;
            ImageView coverIv = ViewBindings.findChildViewById(rootView, id);
            if (coverIv == null) {
                break missingId;
            }

            id = R.id.video_name_tv;
            TextView videoNameTv = ViewBindings.findChildViewById(rootView, id);
            if (videoNameTv == null) {
                break missingId;
            }

            id = R.id.download_tv;
            TextView downloadTv = ViewBindings.findChildViewById(rootView, id);
            if (downloadTv == null) {
                break missingId;
            }

            id = R.id.jump_website_tv;
            TextView jumpWebsiteTv = ViewBindings.findChildViewById(rootView, id);
            if (jumpWebsiteTv == null) {
                break missingId;
            }

            id = R.id.share_tv;
            TextView shareTv = ViewBindings.findChildViewById(rootView, id);
            if (shareTv == null) {
                break missingId;
            }

            id = R.id.copy_tv;
            TextView copyTv = ViewBindings.findChildViewById(rootView, id);
            if (copyTv == null) {
                break missingId;
            }

            id = R.id.remove_tv;
            TextView removeTv = ViewBindings.findChildViewById(rootView, id);
            if (removeTv == null) {
                break missingId;
            }

            id = R.id.close_tv;
            TextView closeTv = ViewBindings.findChildViewById(rootView, id);
            if (closeTv == null) {
                break missingId;
            }

            return new DialogVideoHistoryMoreBinding((LinearLayout) rootView, coverIv, videoNameTv, downloadTv, jumpWebsiteTv, shareTv, copyTv, removeTv, closeTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
