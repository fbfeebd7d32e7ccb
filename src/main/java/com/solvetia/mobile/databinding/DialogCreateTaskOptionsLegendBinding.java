/*
 * Binds the dialog_create_task_options_legend layout. inflate builds the view tree with no parent
 * and hands it to bind. bind looks up three children by ID in a fixed order and passes them to the
 * constructor, or throws naming the first ID not found. The root must be a ConstraintLayout
 * because bind casts it. Only the ImageView and the ViewPager2 are kept as fields; the TextView
 * must be present for bind to succeed but is then dropped.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.solvetia.mobile.R;

/**
 * 图例说明弹窗 ViewBinding。
 */
public final class DialogCreateTaskOptionsLegendBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ViewPager2 dialogViewpage;

    @NonNull
    public final ImageView dialogPoint;

    /**
     * Arguments are positional and differ from field order: dialogPoint comes before textView and
     * dialogViewpage. textView is accepted only to hold its slot in that order.
     */
    public DialogCreateTaskOptionsLegendBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView dialogPoint,
        @NonNull TextView textView, // 未保存为字段
        @NonNull ViewPager2 dialogViewpage
    ) {
        this.rootView = rootView;
        this.dialogPoint = dialogPoint;
        this.dialogViewpage = dialogViewpage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCreateTaskOptionsLegendBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false means the layout root gets no LayoutParams from a
        // parent, and the returned root is not attached to anything.
        return bind(inflater.inflate(R.layout.dialog_create_task_options_legend, null, false));
    }

    @NonNull
    public static DialogCreateTaskOptionsLegendBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so when a break leaves the block, id
        // still holds the missing view's ID. Example: if text_view is absent, the message names
        // text_view and dialog_viewpage is never searched.
        missingId: {
            id = R.id.dialog_point;
            ImageView dialogPoint = ViewBindings.findChildViewById(rootView, id);
            if (dialogPoint == null) {
                break missingId;
            }

            id = R.id.text_view;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.dialog_viewpage;
            ViewPager2 dialogViewpage = ViewBindings.findChildViewById(rootView, id);
            if (dialogViewpage == null) {
                break missingId;
            }

            return new DialogCreateTaskOptionsLegendBinding((ConstraintLayout) rootView, dialogPoint, textView, dialogViewpage);
        }
        // getResourceName turns the int ID into its full package:type/entry name for the message;
        // the error surfaces as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
