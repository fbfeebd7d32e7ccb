package com.google.firebase.perf.config;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.wellenix.browser.video.ui.VideoPlayerView;
import com.wellenix.service.OpResult;

import app.player.control.PlayerControl;

/**
 * The app's own steps that a shrinker merged in one class. Posted by XLBottomSheetDialogFragment
 * once the sheet is laid out: the sheet's peek height becomes the content's measured height, and
 * the sheet opens expanded, so the whole content shows, rows added after this step too. Posted by
 * XLWebThumbView with a decoded page thumb: the view shows it, scaled to its width from the top
 * (its scale type is MATRIX). Posted by VideoPlayerView with the page's play record: the page
 * player seeks to the saved position.
 */
public final class PostedUiSteps implements Runnable {
    private final View parent;
    private final View view;
    private final Bitmap bitmap;
    private final Bundle record;

    public PostedUiSteps(View parent, View view) {
        this.parent = parent;
        this.view = view;
        this.bitmap = null;
        this.record = null;
    }

    public PostedUiSteps(View view, Bitmap bitmap) {
        this.parent = null;
        this.view = view;
        this.bitmap = bitmap;
        this.record = null;
    }

    public PostedUiSteps(OpResult result, Bundle record) {
        this.parent = null;
        this.view = null;
        this.bitmap = null;
        this.record = record;
    }

    @Override
    public void run() {
        if (record != null) {
            VideoPlayerView playerView = VideoPlayerView.getVideoPlayerView();
            long position = record.getLong("position", 0L);
            if (playerView != null && position > 0 && !VideoPlayerView.isNearPosition(playerView, position)) {
                PlayerControl player = VideoPlayerView.getMediaControlOf(playerView);
                if (player != null) {
                    player.seekTo(false, position);
                }
            }
            return;
        }
        if (bitmap != null) {
            ImageView imageView = (ImageView) view;
            int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            if (width > 0 && bitmap.getWidth() > 0) {
                float scale = (float) width / bitmap.getWidth();
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                imageView.setImageMatrix(matrix);
            }
            imageView.setImageBitmap(bitmap);
            return;
        }
        BottomSheetBehavior.from(parent).setPeekHeight(view.getMeasuredHeight());
        BottomSheetBehavior.from(parent).setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
