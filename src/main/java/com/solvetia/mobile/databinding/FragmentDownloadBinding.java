package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solvetia.mobile.transport.DownloadEmptyView;

/**
 * 下载页 ViewBinding。
 * <p>
 * 根布局是 ConstraintLayout，所以 rootView 声明为 @NonNull ConstraintLayout。
 */
public final class FragmentDownloadBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Two views of the same DownloadEmptyView type. Only their argument position tells them apart.
     */
    @NonNull
    public final DownloadEmptyView firstEmptyView;

    @NonNull
    public final DownloadEmptyView secondEmptyView;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * viewPager is passed second, ahead of the empty views. firstEmptyView and secondEmptyView
     * share a type, so their order must match the caller's.
     */
    public FragmentDownloadBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ViewPager2 viewPager,
        @NonNull DownloadEmptyView firstEmptyView,
        @NonNull DownloadEmptyView secondEmptyView,
        @NonNull TextView titleText,
        @NonNull TabLayout tabLayout
    ) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.firstEmptyView = firstEmptyView;
        this.secondEmptyView = secondEmptyView;
        this.titleText = titleText;
        this.tabLayout = tabLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
