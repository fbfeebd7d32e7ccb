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

public final class DialogXpanFileOperateBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView ivCoverImage;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView tvFileSize;

    @NonNull
    public final TextView tvFileTime;

    @NonNull
    public final ImageView ivBtn1;

    @NonNull
    public final ImageView ivIcon1;

    @NonNull
    public final TextView tvBtn1;

    @NonNull
    public final ImageView ivBtn2;

    @NonNull
    public final ImageView ivIcon2;

    @NonNull
    public final TextView tvBtn2;

    @NonNull
    public final ImageView ivBtn3;

    @NonNull
    public final ImageView ivIcon3;

    @NonNull
    public final LinearLayout actionContainer;

    @NonNull
    public final TextView fileZenvaDex;

    @NonNull
    public final TextView fileDownload;

    @NonNull
    public final TextView fileDelete;

    @NonNull
    public final TextView fileView;

    @NonNull
    public final TextView fileCopyLink;

    @NonNull
    public final TextView fileRestore;

    @NonNull
    public final TextView fileSend;

    @NonNull
    public final TextView fileSaveAlbum;

    @NonNull
    public final TextView fileNameView;

    public DialogXpanFileOperateBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivCoverImage, @NonNull TextView tvFileName,
            @NonNull TextView tvFileSize, @NonNull TextView tvFileTime, @NonNull ImageView ivBtn1,
            @NonNull ImageView ivIcon1, @NonNull TextView tvBtn1, @NonNull ImageView ivBtn2,
            @NonNull ImageView ivIcon2, @NonNull TextView tvBtn2, @NonNull ImageView ivBtn3,
            @NonNull ImageView ivIcon3, @NonNull LinearLayout actionContainer,
            @NonNull TextView fileZenvaDex, @NonNull TextView fileDownload,
            @NonNull TextView fileDelete, @NonNull TextView fileView,
            @NonNull TextView fileCopyLink, @NonNull TextView fileRestore,
            @NonNull TextView fileSend, @NonNull TextView fileSaveAlbum) {
        this.rootView = rootView;
        this.ivCoverImage = ivCoverImage;
        this.tvFileName = tvFileName;
        this.tvFileSize = tvFileSize;
        this.tvFileTime = tvFileTime;
        this.ivBtn1 = ivBtn1;
        this.ivIcon1 = ivIcon1;
        this.tvBtn1 = tvBtn1;
        this.ivBtn2 = ivBtn2;
        this.ivIcon2 = ivIcon2;
        this.tvBtn2 = tvBtn2;
        this.ivBtn3 = ivBtn3;
        this.ivIcon3 = ivIcon3;
        this.actionContainer = actionContainer;
        this.fileZenvaDex = fileZenvaDex;
        this.fileDownload = fileDownload;
        this.fileDelete = fileDelete;
        this.fileView = fileView;
        this.fileCopyLink = fileCopyLink;
        this.fileRestore = fileRestore;
        this.fileSend = fileSend;
        this.fileSaveAlbum = fileSaveAlbum;
        this.fileNameView = tvFileName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogXpanFileOperateBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_xpan_file_operate, null, false));
    }

    @NonNull
    public static DialogXpanFileOperateBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_cover_image;
            ImageView ivCoverImage = ViewBindings.findChildViewById(rootView, id);
            if (ivCoverImage == null) {
                break missingId;
            }

            id = R.id.tv_file_name;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            id = R.id.tv_file_size;
            TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
            if (tvFileSize == null) {
                break missingId;
            }

            id = R.id.tv_file_time;
            TextView tvFileTime = ViewBindings.findChildViewById(rootView, id);
            if (tvFileTime == null) {
                break missingId;
            }

            id = R.id.iv_btn1;
            ImageView ivBtn1 = ViewBindings.findChildViewById(rootView, id);
            if (ivBtn1 == null) {
                break missingId;
            }

            id = R.id.iv_icon1;
            ImageView ivIcon1 = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon1 == null) {
                break missingId;
            }

            id = R.id.tv_btn1;
            TextView tvBtn1 = ViewBindings.findChildViewById(rootView, id);
            if (tvBtn1 == null) {
                break missingId;
            }

            id = R.id.iv_btn2;
            ImageView ivBtn2 = ViewBindings.findChildViewById(rootView, id);
            if (ivBtn2 == null) {
                break missingId;
            }

            id = R.id.iv_icon2;
            ImageView ivIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon2 == null) {
                break missingId;
            }

            id = R.id.tv_btn2;
            TextView tvBtn2 = ViewBindings.findChildViewById(rootView, id);
            if (tvBtn2 == null) {
                break missingId;
            }

            id = R.id.iv_btn3;
            ImageView ivBtn3 = ViewBindings.findChildViewById(rootView, id);
            if (ivBtn3 == null) {
                break missingId;
            }

            id = R.id.iv_icon3;
            ImageView ivIcon3 = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon3 == null) {
                break missingId;
            }

            id = R.id.action_container;
            LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionContainer == null) {
                break missingId;
            }

            id = R.id.file_zenva_dex;
            TextView fileZenvaDex = ViewBindings.findChildViewById(rootView, id);
            if (fileZenvaDex == null) {
                break missingId;
            }

            id = R.id.file_download;
            TextView fileDownload = ViewBindings.findChildViewById(rootView, id);
            if (fileDownload == null) {
                break missingId;
            }

            id = R.id.file_delete;
            TextView fileDelete = ViewBindings.findChildViewById(rootView, id);
            if (fileDelete == null) {
                break missingId;
            }

            id = R.id.file_view;
            TextView fileView = ViewBindings.findChildViewById(rootView, id);
            if (fileView == null) {
                break missingId;
            }

            id = R.id.file_copy_link;
            TextView fileCopyLink = ViewBindings.findChildViewById(rootView, id);
            if (fileCopyLink == null) {
                break missingId;
            }

            id = R.id.file_restore;
            TextView fileRestore = ViewBindings.findChildViewById(rootView, id);
            if (fileRestore == null) {
                break missingId;
            }

            id = R.id.file_send;
            TextView fileSend = ViewBindings.findChildViewById(rootView, id);
            if (fileSend == null) {
                break missingId;
            }

            id = R.id.file_save_album;
            TextView fileSaveAlbum = ViewBindings.findChildViewById(rootView, id);
            if (fileSaveAlbum == null) {
                break missingId;
            }

            return new DialogXpanFileOperateBinding((LinearLayout) rootView, ivCoverImage, tvFileName, tvFileSize, tvFileTime, ivBtn1, ivIcon1, tvBtn1, ivBtn2, ivIcon2, tvBtn2, ivBtn3, ivIcon3, actionContainer, fileZenvaDex, fileDownload, fileDelete, fileView, fileCopyLink, fileRestore, fileSend, fileSaveAlbum);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
