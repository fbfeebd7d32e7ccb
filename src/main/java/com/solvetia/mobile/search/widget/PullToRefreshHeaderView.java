/*
 * Header for a pull-to-refresh list. It inflates its layout into itself, lets callers grow or
 * shrink it through setVisibleHeight as the user pulls, and plays or cancels a Lottie animation
 * through setState. state starts at 0, and setState ignores repeated values. wrapHeight is a fixed
 * 80dp reference height exposed through getWrapHeight.
 */
package com.solvetia.mobile.search.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.BrowserUiHelpers;
import com.solvetia.mobile.R;

import app.util.AppLogger;
import app.util.ScreenUtil;

public class PullToRefreshHeaderView extends ConstraintLayout {

    public View headerView;
    public LottieAnimationView loadingAnimation;

    /**
     * Current pull state, 0 after construction.
     */
    public int state;

    public PullToRefreshHeaderView(Context context) {
        super(context);
        new Handler();
        state = 0;
        initView();
    }

    public PullToRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler();
        state = 0;
        initView();
    }

    public void initView() {
        int mMeasuredHeight;
        // Screen width by zero height, so the header starts collapsed.
        ConstraintLayout.LayoutParams layoutParams = new LayoutParams(ScreenUtil.getScreenWidth(), 0);
        // With attachToRoot set to true, inflate returns the root, so headerView is this view
        // itself. The height set and read below therefore belong to the whole header.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.common_pull_to_refresh_header_view,
                this, true);
        loadingAnimation = headerView.findViewById(R.id.loading_animate);

        TextView tipTextView = headerView.findViewById(R.id.tip_text);

        headerView.setLayoutParams(layoutParams);

        // Copied from the 80dp constant only for the log line.
        mMeasuredHeight = wrapHeight;

        AppLogger.INSTANCE.d(TAG, "initView mMeasuredHeight " + mMeasuredHeight);
    }

    public int getState() {
        return state;
    }

    public void setState(int pullToRefreshState) {
        // Returning early on an unchanged state keeps a running animation from being restarted or
        // cancelled again.
        if (pullToRefreshState == state) {
            return;
        }
        // states 1 and 2 run the animation, every other state stops it
        if (pullToRefreshState == 2 || pullToRefreshState == 1) {
            // The isAnimating check lets a move between states 1 and 2 keep the current playback
            // instead of starting it over.
            if (!loadingAnimation.isAnimating()) {
                AppLogger.INSTANCE.d(TAG, "startRefreshingAnimation");
                loadingAnimation.playAnimation();
            }
        } else {
            AppLogger.INSTANCE.d(TAG, "stopRefreshingAnimation");
            loadingAnimation.cancelAnimation();
        }
        state = pullToRefreshState;
    }

    @Deprecated
    public void setPullingGif(int pullingGifRes) {

    }


    /**
     * Reads the layout-params height, which is 0 after initView until setVisibleHeight changes it.
     */
    public int getVisibleHeight() {
        return headerView.getLayoutParams().height;
    }

    private static final String TAG = "PullToRefreshHeaderView";

    /**
     * Sets the header height, clamped at zero.
     */
    public void setVisibleHeight(int height) {
        String msg = "setVisibleHeight " + height;
        AppLogger.INSTANCE.d(TAG, msg);
        // A negative drag such as -15 becomes 0, so the header collapses instead of getting an
        // invalid height.
        if (height < 0) {
            height = 0;
        }
        final ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = height;
        // Setting the params again is what makes the new height take effect in layout.
        headerView.setLayoutParams(lp);
    }

    /**
     * 80dp converted to pixels once, when the class loads.
     */
    public static final int wrapHeight = BrowserUiHelpers.dpToPx(80.0F);

    public int getWrapHeight() {
        return wrapHeight;
    }

}
