package com.wellenix.browser;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.wellenix.common.widget.BaseRecyclerViewHolder;

/**
 * Puts a tab's site icon into the icon view of the tab card that asked for it (callback binds that
 * card); a failed load leaves the error drawable, a cleared one the placeholder.
 */
public final class IconTarget extends CustomViewTarget<ImageView, Bitmap> {

    public IconTarget(@NonNull BaseRecyclerViewHolder.BindCallback callback, @NonNull ImageView iconView) {
        super(iconView);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        view.setImageBitmap(resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (errorDrawable != null) {
            view.setImageDrawable(errorDrawable);
        }
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }
}
