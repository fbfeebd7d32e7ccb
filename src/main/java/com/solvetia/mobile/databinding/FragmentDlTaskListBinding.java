/*
 * Binds the fragment_dl_task_list layout, whose root is cast to ConstraintLayout. Both inflate
 * overloads lead to bind: the one-argument form passes a null parent, and the three-argument form
 * inflates against the parent without attaching and adds the root itself when asked. bind resolves
 * ten children in the constructor's parameter order and stops at the first missing one with a
 * NullPointerException naming its ID. packageTrailView is a second name for memberView, so the two
 * fields always refer to one view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;
import com.solvetia.mobile.transport.DownloadEmptyView;
import com.solvetia.mobile.transport.download.widget.DLMemberPrivilegeBanner;
import com.solvetia.mobile.transport.download.widget.DLMemberPrivilegeView;

/**
 * 下载任务列表页 ViewBinding。
 * <p>
 * 根布局是 ConstraintLayout，所以 rootView 声明为 @NonNull ConstraintLayout。
 */
public final class FragmentDlTaskListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView emptyIcon;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final DownloadEmptyView emptyView;

    @NonNull
    public final LinearLayout bannerContainer;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final DLMemberPrivilegeBanner memberBanner;

    @NonNull
    public final DLMemberPrivilegeView memberView;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final RecyclerView taskListRv;

    @NonNull
    public final TextView titleText;

    /**
     * Alias of memberView; bind looks up no separate view for it.
     */
    @NonNull
    public final DLMemberPrivilegeView packageTrailView;

    /**
     * Parameters follow bind's lookup order, not the field order. Two ImageView and three TextView
     * parameters share types, so a positional swap among them compiles and binds the wrong view.
     */
    public FragmentDlTaskListBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView emptyIcon,
        @NonNull TextView emptyText,
        @NonNull DownloadEmptyView emptyView,
        @NonNull TextView hintText,
        @NonNull ImageView closeIcon,
        @NonNull TextView titleText,
        @NonNull LinearLayout bannerContainer,
        @NonNull DLMemberPrivilegeBanner memberBanner,
        @NonNull DLMemberPrivilegeView memberView,
        @NonNull RecyclerView taskListRv
    ) {
        this.rootView = rootView;
        this.emptyIcon = emptyIcon;
        this.emptyText = emptyText;
        this.emptyView = emptyView;
        this.hintText = hintText;
        this.closeIcon = closeIcon;
        this.titleText = titleText;
        this.bannerContainer = bannerContainer;
        this.memberBanner = memberBanner;
        this.memberView = memberView;
        this.taskListRv = taskListRv;
        // The alias keeps both names on the same DLMemberPrivilegeView, so state set through one
        // field is seen through the other.
        this.packageTrailView = memberView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDlTaskListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDlTaskListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the inflated root, not the parent, is returned; a non-null
        // parent only supplies LayoutParams for it.
        View root = inflater.inflate(R.layout.fragment_dl_task_list, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDlTaskListBinding bind(@NonNull View rootView) {
        int id;
        // Example: if member_banner is missing, the seven views before it are found, id holds
        // member_banner at the break, and member_view and task_list_rv are not searched.
        missingId: {
            id = R.id.empty_icon;
            ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
            if (emptyIcon == null) {
                break missingId;
            }

            id = R.id.empty_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.empty_view;
            DownloadEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.close_icon;
            ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.banner_container;
            LinearLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) {
                break missingId;
            }

            id = R.id.member_banner;
            DLMemberPrivilegeBanner memberBanner = ViewBindings.findChildViewById(rootView, id);
            if (memberBanner == null) {
                break missingId;
            }

            id = R.id.member_view;
            DLMemberPrivilegeView memberView = ViewBindings.findChildViewById(rootView, id);
            if (memberView == null) {
                break missingId;
            }

            id = R.id.task_list_rv;
            RecyclerView taskListRv = ViewBindings.findChildViewById(rootView, id);
            if (taskListRv == null) {
                break missingId;
            }

            return new FragmentDlTaskListBinding((ConstraintLayout) rootView, emptyIcon, emptyText, emptyView, hintText, closeIcon, titleText, bannerContainer, memberBanner, memberView, taskListRv);
        }
        // Reached only through a break; the resource name of the stored id becomes the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
