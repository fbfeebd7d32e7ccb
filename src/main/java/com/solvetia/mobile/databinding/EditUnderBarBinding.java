/*
 * Binds an already inflated edit under bar; there is no inflate method. bind looks up btn_tv,
 * button_layout, divider and more_btn_tv in order below the given root and throws a
 * NullPointerException naming the first one absent. It then casts the root to LinearLayout and
 * stores all four views in fields.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

/**
 * 编辑模式底部操作条 ViewBinding。
 */
public final class EditUnderBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView btnTv;

    @NonNull
    public final TextView moreBtnTv;

    /**
     * btnTv, buttonLayout and divider come before moreBtnTv. divider is typed as plain View, so
     * any View subclass is accepted in that slot.
     */
    public EditUnderBarBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView btnTv,
        @NonNull LinearLayout buttonLayout,
        @NonNull View divider,
        @NonNull TextView moreBtnTv
    ) {
        this.rootView = rootView;
        this.btnTv = btnTv;
        this.buttonLayout = buttonLayout;
        this.divider = divider;
        this.moreBtnTv = moreBtnTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static EditUnderBarBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each search, so at a break it names the null view. Example: a
        // layout with no divider reports divider and never searches more_btn_tv.
        missingId: {
            id = R.id.btn_tv;
            TextView btnTv = ViewBindings.findChildViewById(rootView, id);
            if (btnTv == null) {
                break missingId;
            }

            id = R.id.button_layout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.more_btn_tv;
            TextView moreBtnTv = ViewBindings.findChildViewById(rootView, id);
            if (moreBtnTv == null) {
                break missingId;
            }

            // The cast needs the root element to be a LinearLayout; otherwise a ClassCastException
            // is thrown here instead of the missing-ID error.
            return new EditUnderBarBinding((LinearLayout) rootView, btnTv, buttonLayout, divider, moreBtnTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
