/*
 * Binds the dialog_dl_task_more layout. Both inflate overloads end in bind: the one-argument form
 * delegates with a null parent, and the three-argument form inflates against the given parent and
 * can add the root to it. bind resolves nine children in a fixed order, stops at the first missing
 * one with a NullPointerException naming its ID, and casts the root to LinearLayout. Every view it
 * finds is stored in a field.
 */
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

/**
 * 下载页更多操作弹窗 ViewBinding。
 */
public final class DialogDlTaskMoreBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView closeBtn;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View divideLine;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final TextView taskName;

    @NonNull
    public final ImageView taskIcon;

    /**
     * Typed as plain View, so any view class at indicator_view in the layout satisfies the lookup.
     */
    @NonNull
    public final View indicatorView;

    /**
     * Argument order differs from field order: the dividers and recyclerView come before closeIcon.
     * divideLine and bottomDivider are both View, and closeBtn and taskName both TextView, so a
     * swap compiles. Keep callers aligned.
     */
    public DialogDlTaskMoreBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView closeBtn,
        @NonNull LinearLayout contentLayout,
        @NonNull View divideLine,
        @NonNull View bottomDivider,
        @NonNull RecyclerView recyclerView,
        @NonNull ImageView closeIcon,
        @NonNull TextView taskName, @NonNull ImageView taskIcon, @NonNull View indicatorView
    ) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.contentLayout = contentLayout;
        this.closeIcon = closeIcon;
        this.recyclerView = recyclerView;
        this.divideLine = divideLine;
        this.bottomDivider = bottomDivider;
        this.taskName = taskName;
        this.taskIcon = taskIcon;
        this.indicatorView = indicatorView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDlTaskMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDlTaskMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false even when attachToParent is true. A non-null parent is used
        // only to build LayoutParams for the root, and the explicit addView below does the
        // attaching, so the returned root is the inflated layout itself rather than the parent.
        View root = inflater.inflate(R.layout.dialog_dl_task_more, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDlTaskMoreBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in the constructor's parameter order, not the field order, and the first
        // null breaks out with id naming that view. Example: if close_icon is the only view
        // missing, the five views before it are found, the break reports close_icon, and
        // task_name, task_icon and indicator_view are never searched.
        missingId: {
            id = R.id.close_btn;
            TextView closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.divide_line;
            View divideLine = ViewBindings.findChildViewById(rootView, id);
            if (divideLine == null) {
                break missingId;
            }

            id = R.id.bottom_divider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.close_icon;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.task_name;
            TextView taskName = ViewBindings.findChildViewById(rootView, id);
            if (taskName == null) {
                break missingId;
            }

            id = R.id.task_icon;
            ImageView taskIcon = ViewBindings.findChildViewById(rootView, id);
            if (taskIcon == null) {
                break missingId;
            }

            id = R.id.indicator_view;
            View indicatorView = ViewBindings.findChildViewById(rootView, id);
            if (indicatorView == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout. Any other root type throws
            // ClassCastException here rather than the missing-ID error.
            return new DialogDlTaskMoreBinding((LinearLayout) rootView, closeBtn, contentLayout, divideLine, bottomDivider, recyclerView, closeIcon, taskName, taskIcon, indicatorView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
