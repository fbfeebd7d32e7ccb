package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 分速弹窗 ViewBinding。
 */
public final class DialogMelvaTraBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Declared first among the fields but passed last to the constructor.
     */
    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final AppCompatImageView leftIcon;

    @NonNull
    public final LinearLayout leftLayout;

    @NonNull
    public final TextView leftText;

    @NonNull
    public final AppCompatImageView rightIcon;

    @NonNull
    public final LinearLayout rightLayout;

    @NonNull
    public final TextView rightText;

    @NonNull
    public final TextView speedText;

    @NonNull
    public final TextView titleText;

    /**
     * Twelve positional arguments. Each side passes text, icon, layout and subtext in that order,
     * then speed, title, and the Lottie view last. Six TextViews share one type, so a shifted
     * argument compiles. leftSubText and rightSubText only hold places.
     */
    public DialogMelvaTraBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull TextView leftText,
        @NonNull AppCompatImageView leftIcon,
        @NonNull LinearLayout leftLayout,
        @NonNull TextView leftSubText, // 未保存为字段
        @NonNull TextView rightText,
        @NonNull AppCompatImageView rightIcon,
        @NonNull LinearLayout rightLayout,
        @NonNull TextView rightSubText, // 未保存为字段
        @NonNull TextView speedText,
        @NonNull TextView titleText,
        @NonNull LottieAnimationView animationView
    ) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.leftIcon = leftIcon;
        this.leftLayout = leftLayout;
        this.leftText = leftText;
        this.rightIcon = rightIcon;
        this.rightLayout = rightLayout;
        this.rightText = rightText;
        this.speedText = speedText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
