package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

/** The password screens' title bar: a back icon and a title. */
public final class LayoutPrivatePwdToolbarBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final ImageView backIv;
    @NonNull
    public final TextView tvTitle;

    public LayoutPrivatePwdToolbarBinding(@NonNull FrameLayout rootView, @NonNull ImageView backIv,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.backIv = backIv;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPrivatePwdToolbarBinding bind(@NonNull View rootView) {
        ImageView backIv = ViewBindings.findChildViewById(rootView, R.id.back_iv);
        TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
        if (backIv == null || tvTitle == null) {
            throw new NullPointerException("Missing required view in layout_private_pwd_toolbar");
        }
        return new LayoutPrivatePwdToolbarBinding((FrameLayout) rootView, backIv, tvTitle);
    }
}
