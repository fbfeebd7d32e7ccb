/*
 * Binds the fragment_download layout with a ConstraintLayout root. Both inflate overloads end in
 * bind, which looks up view_pager, first_empty_view, second_empty_view, title_text and tab_layout
 * in order and throws a NullPointerException naming the first absent ID. The constructor stores
 * those five and fills four more fields as aliases: dlViewpage, typeTabLayout, emptyActionHigh and
 * emptyActionNormal point at the same objects as viewPager, tabLayout, firstEmptyView and
 * secondEmptyView.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solvetia.mobile.R;
import com.solvetia.mobile.transport.DownloadEmptyView;

/**
 * 下载页 ViewBinding。
 * <p>
 * 根布局是 ConstraintLayout，所以 rootView 声明为 @NonNull ConstraintLayout。
 */
public final class FragmentDownloadBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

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

    @NonNull
    public final ViewPager2 dlViewpage;

    @NonNull
    public final TabLayout typeTabLayout;

    @NonNull
    public final DownloadEmptyView emptyActionHigh;

    @NonNull
    public final DownloadEmptyView emptyActionNormal;

    /**
     * firstEmptyView and secondEmptyView are both DownloadEmptyView, so swapping them compiles but
     * also swaps emptyActionHigh and emptyActionNormal.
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
        // In the four alias assignments, each pair names one view, so setup made through either
        // name applies to both.
        this.dlViewpage = viewPager;
        this.typeTabLayout = tabLayout;
        this.emptyActionHigh = firstEmptyView;
        this.emptyActionNormal = secondEmptyView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so the inflated root, not the parent, is returned; the parent
        // only supplies LayoutParams.
        View root = inflater.inflate(R.layout.fragment_download, parent, false);
        // Requires a non-null parent when attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDownloadBinding bind(@NonNull View rootView) {
        int id;
        // Example: with tab_layout missing, the first four lookups succeed, id holds tab_layout at
        // the break, and the message names it.
        missingId: {
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.first_empty_view;
            DownloadEmptyView firstEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (firstEmptyView == null) {
                break missingId;
            }

            id = R.id.second_empty_view;
            DownloadEmptyView secondEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (secondEmptyView == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            return new FragmentDownloadBinding((ConstraintLayout) rootView, viewPager, firstEmptyView, secondEmptyView, titleText, tabLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
