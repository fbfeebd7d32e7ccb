/*
 * Looks up a poster image view once the layout has been inflated and lets callers make it visible.
 * The reference is filled in onFinishInflate, so showPoster must not run before inflation
 * finishes.
 */
package com.wellenix.downloadproviderplayer.ui.contro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.wellenix.downloadproviderplayer.R;

public class PlayerBackgroundLayerViewGroup extends PlayerRelativeLayoutBase {
    /**
     * Null until onFinishInflate assigns it from the inflated layout.
     */
    public ImageView posterImage;

    public PlayerBackgroundLayerViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerBackgroundLayerViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        posterImage = (ImageView) findViewById(R.id.player_poster_image);
    }

    public void showPoster() {
        posterImage.setVisibility(View.VISIBLE);
    }

    public void setBackgroundVideo(boolean isBackgroundVideo) {

    }
}
