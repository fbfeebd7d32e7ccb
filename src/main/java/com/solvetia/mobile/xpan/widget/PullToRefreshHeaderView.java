/*
 * Pull-to-refresh header that inflates its layout into itself, keeps a Lottie loading animation
 * and exposes its height for a pull gesture to drive. A caller grows or shrinks the visible height
 * while dragging and moves the state; states 1 and 2 keep the animation playing and any other
 * state cancels it. The header starts at zero height, and wrapHeight gives the 80 dp target
 * height.
 */
package com.solvetia.mobile.xpan.widget;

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

    /**
     * Computed once when the class loads and shared by every instance; getWrapHeight returns it.
     */
    public static final int wrapHeight = BrowserUiHelpers.dpToPx(80.0F);

    public void setState(int state) {
        // Repeating the current state returns here, so the animation is not restarted or cancelled
        // again.
        if (state == this.state) {
            return;
        }
        // 显示进度
        if (state == 2 || state == 1) {
            // Moving between states 1 and 2 leaves a running animation alone instead of restarting
            // it.
            if (!loadingAnimation.isAnimating()) {
                AppLogger.target.d("PullToRefreshHeaderView", "startRefreshingAnimation");
                loadingAnimation.playAnimation();
            }
        } else {
            AppLogger.target.d("PullToRefreshHeaderView", "stopRefreshingAnimation");
            loadingAnimation.cancelAnimation();
        }
        this.state = state;
    }

    public View headerView;

    public LottieAnimationView loadingAnimation;

    /**
     * Starts at 0, so a first setState(0) returns early without cancelling anything.
     */
    public int state = 0;

    public PullToRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler();
        initView();
    }


    @Deprecated
    public void setPullingGif(int resId) {
    }


    private void initView() {
        // Zero height keeps the header collapsed until setVisibleHeight grows it; the width is the
        // full screen width.
        ConstraintLayout.LayoutParams lp = new LayoutParams(ScreenUtil.getScreenWidth(), 0);
        // With attachToRoot true, inflate returns the root, so headerView is this view and the
        // params set below are this view's own.
        headerView = LayoutInflater.from(getContext())
                .inflate(R.layout.common_pull_to_refresh_header_view, this, true);
        loadingAnimation = headerView.findViewById(R.id.loading_animate);
        TextView refreshTip = headerView.findViewById(R.id.tip_text);
        headerView.setLayoutParams(lp);
        AppLogger.target.d("PullToRefreshHeaderView", "initView mMeasuredHeight " + wrapHeight);


    }

    public int getState() {
        return state;
    }

    public int getVisibleHeight() {
        return headerView.getLayoutParams().height;
    }

    public void setVisibleHeight(int height) {
        String str = "setVisibleHeight " + height;
        AppLogger.target.d("PullToRefreshHeaderView", str);
        // Negative heights clamp to zero, e.g. -15 becomes 0, so an overshooting drag cannot set a
        // negative size.
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.height = height;
        // Setting the params again requests a layout, so the new height takes effect.
        headerView.setLayoutParams(lp);

    }

    public int getWrapHeight() {
        return wrapHeight;
    }
}
