/*
 * Binds an already inflated edit top bar; there is no inflate method. bind finds bar_close,
 * bar_title, bar_select and right_layout in order below the given root, throws a
 * NullPointerException naming the first one absent, and casts the root to LinearLayout.
 * selectAllText is the same view as barSelect, and editTopBar is the same object as rootView, so
 * each pair changes together.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

/**
 * 编辑模式顶部操作条 ViewBinding。
 */
public final class EditTopBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView barClose;

    @NonNull
    public final TextView barTitle;

    @NonNull
    public final LinearLayout rightLayout;

    @NonNull
    public final TextView barSelect;

    /**
     * Alias of barSelect; bind has no select_all_text lookup.
     */
    @NonNull
    public final TextView selectAllText;

    /**
     * Alias of rootView, the LinearLayout that getRoot returns.
     */
    @NonNull
    public final LinearLayout editTopBar;

    /**
     * barSelect is passed before rightLayout, the reverse of the field order. barTitle and
     * barSelect are both TextView, so keep them in this order.
     */
    public EditTopBarBinding(
        @NonNull LinearLayout rootView,
        @NonNull ImageView barClose,
        @NonNull TextView barTitle,
        @NonNull TextView barSelect,
        @NonNull LinearLayout rightLayout
    ) {
        this.rootView = rootView;
        this.barClose = barClose;
        this.barTitle = barTitle;
        this.rightLayout = rightLayout;
        this.barSelect = barSelect;
        this.selectAllText = barSelect;
        this.editTopBar = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static EditTopBarBinding bind(@NonNull View rootView) {
        int id;
        // Example: if bar_select is absent, bar_close and bar_title are found, the break reports
        // bar_select, and right_layout is not searched.
        missingId: {
            id = R.id.bar_close;
            ImageView barClose = ViewBindings.findChildViewById(rootView, id);
            if (barClose == null) {
                break missingId;
            }

            id = R.id.bar_title;
            TextView barTitle = ViewBindings.findChildViewById(rootView, id);
            if (barTitle == null) {
                break missingId;
            }

            id = R.id.bar_select;
            TextView barSelect = ViewBindings.findChildViewById(rootView, id);
            if (barSelect == null) {
                break missingId;
            }

            id = R.id.right_layout;
            LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
            if (rightLayout == null) {
                break missingId;
            }

            return new EditTopBarBinding((LinearLayout) rootView, barClose, barTitle, barSelect, rightLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
