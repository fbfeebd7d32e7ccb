/*
 * Binds the dialog_dl_task_mobile layout. inflate creates the tree with no parent, and bind finds
 * four TextViews by ID in order, throwing a NullPointerException that names the first absent one.
 * The constructor keeps three of them. The root is cast to LinearLayout, so a different root type
 * fails with ClassCastException.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

/**
 * 下载任务移动网络弹窗 ViewBinding。
 */
public final class DialogDlTaskMobileBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final TextView noBtn;

    /**
     * All four view parameters are TextView, so the compiler does not catch positional mistakes.
     * bind passes detailText, extraText, titleTv, noBtn in that order.
     */
    public DialogDlTaskMobileBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView detailText,
        @NonNull TextView extraText, // 未保存为字段
        @NonNull TextView titleTv, @NonNull TextView noBtn
    ) {
        this.rootView = rootView;
        this.detailText = detailText;
        this.titleTv = titleTv;
        this.noBtn = noBtn;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDlTaskMobileBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_dl_task_mobile, null, false));
    }

    @NonNull
    public static DialogDlTaskMobileBinding bind(@NonNull View rootView) {
        int id;
        // In this labeled block, a null lookup breaks out with id still set to that view's ID,
        // skipping the remaining lookups and the constructor.
        missingId: {
            id = R.id.detail_text;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.extra_text;
            TextView extraText = ViewBindings.findChildViewById(rootView, id);
            if (extraText == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.no_btn;
            TextView noBtn = ViewBindings.findChildViewById(rootView, id);
            if (noBtn == null) {
                break missingId;
            }

            return new DialogDlTaskMobileBinding((LinearLayout) rootView, detailText, extraText, titleTv, noBtn);
        }
        // The message carries the resource name of the stored ID, for example the extra_text entry
        // when only that view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
