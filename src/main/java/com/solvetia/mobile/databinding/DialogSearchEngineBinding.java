/*
 * Binds the dialog_search_engine layout into a LinearLayout root, a title TextView, a RecyclerView
 * and a close ImageView. The one-argument inflate delegates with a null parent. The three-argument
 * form inflates against the parent without attaching, adds the root itself if asked, and then
 * calls bind. bind looks up title_text, recycler_view and close_btn in order and throws a
 * NullPointerException naming the first absent ID.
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
 * 搜索引擎选择弹窗 ViewBinding。
 */
public final class DialogSearchEngineBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView closeBtn;

    /**
     * The constructor takes titleText before recyclerView, the reverse of the field order.
     */
    public DialogSearchEngineBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView titleText,
        @NonNull RecyclerView recyclerView, @NonNull ImageView closeBtn
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.closeBtn = closeBtn;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSearchEngineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSearchEngineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the call returns the inflated root rather than the parent;
        // the parent, when given, only supplies LayoutParams.
        View root = inflater.inflate(R.layout.dialog_search_engine, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSearchEngineBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup, so a break reports exactly the view that was null and
        // skips the rest.
        missingId: {
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.close_btn;
            ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }

            return new DialogSearchEngineBinding((LinearLayout) rootView, titleText, recyclerView, closeBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
