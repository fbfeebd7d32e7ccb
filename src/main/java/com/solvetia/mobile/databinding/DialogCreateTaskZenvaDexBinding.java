package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class DialogCreateTaskZenvaDexBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView action;

    @NonNull
    public final ImageView close;

    @NonNull
    public final LottieAnimationView zenvaDexAnim;

    @NonNull
    public final TextView zenvaDexProgress;

    @NonNull
    public final TextView zenvaDexTip;

    @NonNull
    public final ConstraintLayout contentContainer;

    @NonNull
    public final TextView dontShowAgain;

    @NonNull
    public final ImageView fileIconIv;

    @NonNull
    public final ConstraintLayout fileInfoContainer;

    @NonNull
    public final TextView fileNameTv;

    @NonNull
    public final TextView fileSizeTv;

    @NonNull
    public final TextView resultDesc1;

    @NonNull
    public final TextView resultDesc2;

    @NonNull
    public final TextView saveInBackground;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ConstraintLayout syncTipView;

    @NonNull
    public final ConstraintLayout resultLayout;

    @NonNull
    public final LottieAnimationView progressLayout;

    @NonNull
    public final TextView buttonLayout;

    @NonNull
    public final TextView textView;

    public DialogCreateTaskZenvaDexBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView action, @NonNull ImageView close,
            @NonNull LottieAnimationView zenvaDexAnim, @NonNull TextView zenvaDexProgress,
            @NonNull TextView zenvaDexTip, @NonNull ConstraintLayout contentContainer,
            @NonNull TextView dontShowAgain, @NonNull ImageView fileIconIv,
            @NonNull ConstraintLayout fileInfoContainer, @NonNull TextView fileNameTv,
            @NonNull TextView fileSizeTv, @NonNull TextView resultDesc1,
            @NonNull TextView resultDesc2, @NonNull TextView saveInBackground,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.action = action;
        this.close = close;
        this.zenvaDexAnim = zenvaDexAnim;
        this.zenvaDexProgress = zenvaDexProgress;
        this.zenvaDexTip = zenvaDexTip;
        this.contentContainer = contentContainer;
        this.dontShowAgain = dontShowAgain;
        this.fileIconIv = fileIconIv;
        this.fileInfoContainer = fileInfoContainer;
        this.fileNameTv = fileNameTv;
        this.fileSizeTv = fileSizeTv;
        this.resultDesc1 = resultDesc1;
        this.resultDesc2 = resultDesc2;
        this.saveInBackground = saveInBackground;
        this.title = title;
        this.titleText = title;
        this.contentLayout = contentContainer;
        this.syncTipView = contentContainer;
        this.resultLayout = fileInfoContainer;
        this.progressLayout = zenvaDexAnim;
        this.buttonLayout = action;
        this.textView = zenvaDexTip;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
