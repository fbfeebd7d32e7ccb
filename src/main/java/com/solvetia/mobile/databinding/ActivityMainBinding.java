package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.wellenix.web.android.AndroidWebView;
import com.solvetia.mobile.base.widget.XEditBottomBar;
import com.solvetia.mobile.base.widget.XEditTopBar;
import com.solvetia.mobile.main.tablayout.DynamicMainTabLayout;

/**
 * Holds references to the main screen's tab layout, pager, bars and tip text; it wires none of
 * them together.
 */
public final class ActivityMainBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final DynamicMainTabLayout tabLayout;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final LinearLayout tabContainer;

    @NonNull
    public final XEditBottomBar bottomBar;

    @NonNull
    public final XEditTopBar topBar;

    @NonNull
    public final View lineView;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * All references are required non-null and stay fixed for the binding's lifetime.
     */
    public ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull DynamicMainTabLayout tabLayout,
            @NonNull TextView tipText, @NonNull LinearLayout tabContainer, @NonNull XEditBottomBar bottomBar,
            @NonNull XEditTopBar topBar, @NonNull AndroidWebView webView, @NonNull View lineView,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.tipText = tipText;
        this.tabContainer = tabContainer;
        this.bottomBar = bottomBar;
        this.topBar = topBar;
        this.lineView = lineView;
        this.viewPager = viewPager;
    }

    /**
     * Returns the ConstraintLayout root passed in, the view callers attach as content.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
