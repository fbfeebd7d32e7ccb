/*
 * Binds the fragment_zenva_dex layout, whose root is cast to ConstraintLayout. Both inflate
 * overloads lead to bind, which looks up five views and one included subtree in order and throws a
 * NullPointerException naming the first absent ID. The subtree found at task_list_binding goes to
 * ItemTypeTaskListBinding.bind, and the resulting binding, not the View, is stored.
 * stickHeadContainer is a second name for stickyHeader.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solvetia.mobile.R;
import com.solvetia.mobile.base.widget.StickyHeadContainer;
import com.solvetia.mobile.transport.DownloadEmptyView;

/**
 * 网盘保存页 ViewBinding。
 */
public final class FragmentZenvaDexBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final DownloadEmptyView emptyAction;

    @NonNull
    public final RecyclerView zenvaDexListRv;

    /**
     * A nested binding object rather than a View. Its own views are reached through taskListBinding.
     */
    @NonNull
    public final ItemTypeTaskListBinding taskListBinding;

    @NonNull
    public final SmartRefreshLayout listSmartRefreshLayout;

    @NonNull
    public final StickyHeadContainer stickyHeader;

    @NonNull
    public final TextView titleText;

    /**
     * Alias of stickyHeader; both fields hold the same StickyHeadContainer.
     */
    @NonNull
    public final StickyHeadContainer stickHeadContainer;

    /**
     * Positional order is list, empty view, title, refresh layout, sticky head, then taskListBinding
     * last. That last argument is a binding, not a View, unlike every other argument.
     */
    public FragmentZenvaDexBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull RecyclerView zenvaDexListRv,
        @NonNull DownloadEmptyView emptyAction,
        @NonNull TextView titleText,
        @NonNull SmartRefreshLayout listSmartRefreshLayout,
        @NonNull StickyHeadContainer stickyHeader,
        @NonNull ItemTypeTaskListBinding taskListBinding
    ) {
        this.rootView = rootView;
        this.emptyAction = emptyAction;
        this.zenvaDexListRv = zenvaDexListRv;
        this.taskListBinding = taskListBinding;
        this.listSmartRefreshLayout = listSmartRefreshLayout;
        this.stickyHeader = stickyHeader;
        this.titleText = titleText;
        // Because of this alias, changes made through stickHeadContainer show on stickyHeader's
        // view too.
        this.stickHeadContainer = stickyHeader;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentZenvaDexBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentZenvaDexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the inflated root is returned; a non-null parent only
        // supplies LayoutParams.
        View root = inflater.inflate(R.layout.fragment_zenva_dex, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentZenvaDexBinding bind(@NonNull View rootView) {
        int id;
        // Example: if sticky_header is missing, the four lookups before it succeed, id holds
        // sticky_header at the break, and task_list_binding is never searched.
        missingId: {
            id = R.id.zenva_dex_list_rv;
            RecyclerView zenvaDexListRv = ViewBindings.findChildViewById(rootView, id);
            if (zenvaDexListRv == null) {
                break missingId;
            }

            id = R.id.empty_action;
            DownloadEmptyView emptyAction = ViewBindings.findChildViewById(rootView, id);
            if (emptyAction == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.list_smart_refresh_layout;
            SmartRefreshLayout listSmartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (listSmartRefreshLayout == null) {
                break missingId;
            }

            id = R.id.sticky_header;
            StickyHeadContainer stickyHeader = ViewBindings.findChildViewById(rootView, id);
            if (stickyHeader == null) {
                break missingId;
            }

            id = R.id.task_list_binding;
            View taskListBinding = ViewBindings.findChildViewById(rootView, id);
            if (taskListBinding == null) {
                break missingId;
            }
            // The nested bind runs only after every direct lookup has succeeded. Any exception it
            // throws propagates from this call and bypasses the message built below.
            ItemTypeTaskListBinding bindingTaskListBinding = ItemTypeTaskListBinding.bind(taskListBinding);

            return new FragmentZenvaDexBinding((ConstraintLayout) rootView, zenvaDexListRv, emptyAction, titleText, listSmartRefreshLayout, stickyHeader, bindingTaskListBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
