/*
 * Binds the dialog_dl_task_convert_confirm layout into typed TextView references. inflate builds
 * the tree without a parent and passes it to bind. bind finds five TextViews in a fixed order,
 * throws on the first one missing, and casts the root to LinearLayout before calling the
 * constructor. The constructor stores four of them; extraText must exist in the layout for bind to
 * succeed but is not kept.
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
 * 转换文件确认弹窗 ViewBinding。
 */
public final class DialogDlTaskConvertConfirmBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final TextView cancelBtn;

    @NonNull
    public final TextView convertBtn;

    /**
     * Five TextView parameters in a row mean a swapped argument still compiles. Keep the order
     * primaryText, secondaryText, extraText, cancelBtn, convertBtn, matching the call in bind.
     */
    public DialogDlTaskConvertConfirmBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView primaryText,
        @NonNull TextView secondaryText,
        @NonNull TextView extraText, @NonNull TextView cancelBtn, @NonNull TextView convertBtn // 未保存为字段
    ) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.cancelBtn = cancelBtn;
        this.convertBtn = convertBtn;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDlTaskConvertConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_dl_task_convert_confirm, null, false));
    }

    @NonNull
    public static DialogDlTaskConvertConfirmBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so at a break it names the view that came back
        // null. Example: if the layout lacks cancel_btn but has the three views before it, the
        // message names cancel_btn and convert_btn is not searched.
        missingId: {
            id = R.id.primary_text;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.secondary_text;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = R.id.extra_text;
            TextView extraText = ViewBindings.findChildViewById(rootView, id);
            if (extraText == null) {
                break missingId;
            }

            id = R.id.cancel_btn;
            TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.convert_btn;
            TextView convertBtn = ViewBindings.findChildViewById(rootView, id);
            if (convertBtn == null) {
                break missingId;
            }

            return new DialogDlTaskConvertConfirmBinding((LinearLayout) rootView, primaryText, secondaryText, extraText, cancelBtn, convertBtn);
        }
        // Reached only through a break; the successful path returns inside the labeled block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
