package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Holds the guide download screen's views, each set once by the constructor and never reassigned
 * afterwards.
 */
public final class ActivityGuideDownloadBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView descText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView nextBtn;

    /**
     * Every stored view must be non-null; getRoot hands back the LinearLayout passed as rootView.
     */
    public ActivityGuideDownloadBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutContent,
            @NonNull ViewPager2 viewPager, @NonNull TextView titleText, @NonNull ImageView iconImage,
            @NonNull TextView descText, @NonNull RecyclerView recyclerView, @NonNull TextView nextBtn) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.descText = descText;
        this.recyclerView = recyclerView;
        this.nextBtn = nextBtn;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
