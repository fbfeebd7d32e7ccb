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
    public final TextView ivIcon1;

    @NonNull
    public final TextView tvBtn1;

    @NonNull
    public final TextView ivBtn2;

    @NonNull
    public final TextView ivIcon2;

    @NonNull
    public final TextView tvBtn2;

    @NonNull
    public final TextView ivBtn3;

    @NonNull
    public final TextView ivIcon3;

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

    /**
     * The sheet's rows are the views that FileOperateDialog wires: the row an option flag shows is
     * the one that runs that option (download, delete, view, copy link, restore, send, save to
     * album); ivBtn1 closes the sheet.
     */
    public DialogXpanFileOperateBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivCoverImage, @NonNull TextView tvFileName,
            @NonNull TextView tvFileSize, @NonNull TextView tvFileTime, @NonNull ImageView ivBtn1,
            @NonNull LinearLayout actionContainer,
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
        this.ivIcon1 = fileDownload;
        this.tvBtn1 = fileDelete;
        this.ivBtn2 = fileRestore;
        this.ivIcon2 = fileView;
        this.tvBtn2 = fileCopyLink;
        this.ivBtn3 = fileSend;
        this.ivIcon3 = fileSaveAlbum;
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

            return new DialogXpanFileOperateBinding((LinearLayout) rootView, ivCoverImage, tvFileName, tvFileSize, tvFileTime, ivBtn1, actionContainer, fileZenvaDex, fileDownload, fileDelete, fileView, fileCopyLink, fileRestore, fileSend, fileSaveAlbum);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
