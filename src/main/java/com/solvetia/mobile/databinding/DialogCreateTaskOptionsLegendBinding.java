package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * 图例说明弹窗 ViewBinding。
 */
public final class DialogCreateTaskOptionsLegendBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final ImageView image;

    /**
     * Arguments are positional and differ from field order: image comes before textView and
     * viewPager. textView is accepted only to hold its slot in that order.
     */
    public DialogCreateTaskOptionsLegendBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView image,
        @NonNull TextView textView, // 未保存为字段
        @NonNull ViewPager2 viewPager
    ) {
        this.rootView = rootView;
        this.image = image;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
