/*
 * Binds the dialog_melva_tra layout, whose root is a ConstraintLayout. inflate builds the tree
 * without a parent and passes it to bind. bind resolves twelve children in a fixed order and stops
 * at the first missing one with a NullPointerException that names its ID. The constructor keeps
 * ten of them plus the root; leftSubText and rightSubText must exist for bind to succeed but are
 * dropped. leftLayout and rightLayout are second names for oldSpeedLayout and newSpeedLayout, not
 * separate views.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.solvetia.mobile.R;

/**
 * 分速弹窗 ViewBinding。
 */
public final class DialogMelvaTraBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final AppCompatImageView oldSpeedIcon;

    @NonNull
    public final LinearLayout oldSpeedLayout;

    @NonNull
    public final TextView oldSpeedText;

    @NonNull
    public final AppCompatImageView newSpeedIcon;

    @NonNull
    public final LinearLayout newSpeedLayout;

    @NonNull
    public final TextView newSpeedText;

    @NonNull
    public final TextView speedIncreaseText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView btnAction;

    /**
     * Same object as oldSpeedLayout; bind has no separate lookup for it.
     */
    @NonNull
    public final LinearLayout leftLayout;

    /**
     * Same object as newSpeedLayout; bind has no separate lookup for it.
     */
    @NonNull
    public final LinearLayout rightLayout;

    /**
     * The parameters run through the left side (text, icon, layout, sub text), then the right side
     * in the same pattern, then speedIncreaseText, titleText, animationView and btnAction. Six of
     * them are TextView, so a slip between, say, leftSubText and newSpeedText compiles and stores
     * the wrong view.
     */
    public DialogMelvaTraBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull TextView oldSpeedText,
        @NonNull AppCompatImageView oldSpeedIcon,
        @NonNull LinearLayout oldSpeedLayout,
        @NonNull TextView leftSubText, // 未保存为字段
        @NonNull TextView newSpeedText,
        @NonNull AppCompatImageView newSpeedIcon,
        @NonNull LinearLayout newSpeedLayout,
        @NonNull TextView rightSubText, // 未保存为字段
        @NonNull TextView speedIncreaseText,
        @NonNull TextView titleText,
        @NonNull LottieAnimationView animationView, @NonNull TextView btnAction
    ) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.oldSpeedIcon = oldSpeedIcon;
        this.oldSpeedLayout = oldSpeedLayout;
        this.oldSpeedText = oldSpeedText;
        this.newSpeedIcon = newSpeedIcon;
        this.newSpeedLayout = newSpeedLayout;
        this.newSpeedText = newSpeedText;
        this.speedIncreaseText = speedIncreaseText;
        this.titleText = titleText;
        this.btnAction = btnAction;
        // Because both names point at one view, changing visibility through leftLayout also
        // changes oldSpeedLayout. The same holds for rightLayout and newSpeedLayout.
        this.leftLayout = oldSpeedLayout;
        this.rightLayout = newSpeedLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMelvaTraBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.dialog_melva_tra, null, false));
    }

    @NonNull
    public static DialogMelvaTraBinding bind(@NonNull View rootView) {
        int id;
        // The lookups mirror the constructor's parameter order. Example: with right_sub_text
        // missing, the seven views before it are found, id holds right_sub_text at the break, and
        // speed_increase_text, title_text, animation_view and btn_action are not searched.
        missingId: {
            id = R.id.old_speed_text;
            TextView oldSpeedText = ViewBindings.findChildViewById(rootView, id);
            if (oldSpeedText == null) {
                break missingId;
            }

            id = R.id.old_speed_icon;
            AppCompatImageView oldSpeedIcon = ViewBindings.findChildViewById(rootView, id);
            if (oldSpeedIcon == null) {
                break missingId;
            }

            id = R.id.old_speed_layout;
            LinearLayout oldSpeedLayout = ViewBindings.findChildViewById(rootView, id);
            if (oldSpeedLayout == null) {
                break missingId;
            }

            id = R.id.left_sub_text;
            TextView leftSubText = ViewBindings.findChildViewById(rootView, id);
            if (leftSubText == null) {
                break missingId;
            }

            id = R.id.new_speed_text;
            TextView newSpeedText = ViewBindings.findChildViewById(rootView, id);
            if (newSpeedText == null) {
                break missingId;
            }

            id = R.id.new_speed_icon;
            AppCompatImageView newSpeedIcon = ViewBindings.findChildViewById(rootView, id);
            if (newSpeedIcon == null) {
                break missingId;
            }

            id = R.id.new_speed_layout;
            LinearLayout newSpeedLayout = ViewBindings.findChildViewById(rootView, id);
            if (newSpeedLayout == null) {
                break missingId;
            }

            id = R.id.right_sub_text;
            TextView rightSubText = ViewBindings.findChildViewById(rootView, id);
            if (rightSubText == null) {
                break missingId;
            }

            id = R.id.speed_increase_text;
            TextView speedIncreaseText = ViewBindings.findChildViewById(rootView, id);
            if (speedIncreaseText == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.animation_view;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.btn_action;
            TextView btnAction = ViewBindings.findChildViewById(rootView, id);
            if (btnAction == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root. The two sub-text views are passed only to
            // fill their parameter slots.
            return new DialogMelvaTraBinding((ConstraintLayout) rootView, oldSpeedText, oldSpeedIcon, oldSpeedLayout, leftSubText, newSpeedText, newSpeedIcon, newSpeedLayout, rightSubText, speedIncreaseText, titleText, animationView, btnAction);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
