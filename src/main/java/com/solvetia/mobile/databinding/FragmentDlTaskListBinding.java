package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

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

    /**
     * emptyIcon and emptyText are exposed as fields separate from emptyView. All three are passed
     * one after another.
     */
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
    public final RecyclerView listView;

    @NonNull
    public final TextView titleText;

    /**
     * Eleven positional arguments. emptyText, hintText and titleText are all TextView, and
     * emptyIcon and closeIcon are both ImageView. A swap among them compiles and binds the wrong
     * view, so keep callers in this exact order.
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
        @NonNull RecyclerView listView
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
        this.listView = listView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
