/*
 * Binds the activity_never_record_website layout, including a title bar whose own views are bound
 * through XTitleBarBinding. inflate creates the tree without a parent, and bind checks four ids in
 * order, stopping with a NullPointerException that names the first missing one.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class ActivityNeverRecordWebsiteBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView emptyTv;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final XTitleBarBinding titleBar;

    public ActivityNeverRecordWebsiteBinding(@NonNull ConstraintLayout rootView, @NonNull TextView completeText,
            @NonNull TextView emptyTv, @NonNull RecyclerView recyclerView, @NonNull XTitleBarBinding titleBar) {
        this.rootView = rootView;
        this.emptyTv = emptyTv;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNeverRecordWebsiteBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is supplied, so the caller attaches getRoot() itself.
        return bind(inflater.inflate(R.layout.activity_never_record_website, null, false));
    }

    @NonNull
    public static ActivityNeverRecordWebsiteBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.complete_text;
            TextView completeText = ViewBindings.findChildViewById(rootView, id);
            if (completeText == null) {
                break missingId;
            }

            id = R.id.empty_tv;
            TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
            if (emptyTv == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.title_bar;
            // The title bar is looked up as a plain View, and its children are then bound by
            // XTitleBarBinding.bind. An exception thrown from that call leaves this method
            // directly instead of reaching the missing-id message below.
            View titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            XTitleBarBinding bindingTitleBar = XTitleBarBinding.bind(titleBar);

            // The root is cast to ConstraintLayout, and the nested binding object, not the raw
            // title_bar view, is what gets stored.
            return new ActivityNeverRecordWebsiteBinding((ConstraintLayout) rootView, completeText, emptyTv, recyclerView, bindingTitleBar);
        }
        // Reached only through a break; getResourceName converts the failed id to its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
