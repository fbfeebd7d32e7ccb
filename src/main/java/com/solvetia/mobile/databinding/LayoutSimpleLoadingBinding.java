/*
 * Groups a loading screen's root view with its Lottie animation view and text view, all supplied
 * to the constructor and kept in final fields. getRoot returns the root given at construction. The
 * class has no lookup step, so callers must find the child views themselves before constructing
 * it.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 简单加载布局 Binding 类
 */
public final class LayoutSimpleLoadingBinding implements ViewBinding {

    @NonNull
    public final View rootView;
    
    /**
     * 加载动画视图
     */
    @NonNull
    public final LottieAnimationView loadingAnimation;
    
    /**
     * 加载文本视图
     */
    @NonNull
    public final TextView loadingText;

    public LayoutSimpleLoadingBinding(@NonNull View rootView,
                                      @NonNull LottieAnimationView loadingAnimation,
                                      @NonNull TextView loadingText) {
        this.rootView = rootView;
        this.loadingAnimation = loadingAnimation;
        this.loadingText = loadingText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
