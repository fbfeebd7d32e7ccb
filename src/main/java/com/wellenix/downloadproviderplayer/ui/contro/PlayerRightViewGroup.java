/*
 * Right-hand control column of the player, holding a float-window button and a Flow of controls.
 * Like the left group, it hides without animation outside full screen and recomputes its padding
 * on each screen-type change. Here the padding goes on the right, and the Flow is also
 * repositioned between landscape and the other full-screen type. setViewVisibility saves and
 * restores the float-window button's visibility around float-window changes.
 */
package com.wellenix.downloadproviderplayer.ui.contro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.player.listener.RightHideAnimationListener;
import app.resource2.NotchScreenUtil;

import com.android.billingclient.api.BrowserUiHelpers;
import com.wellenix.downloadproviderplayer.R;

public class PlayerRightViewGroup extends PlayerConstraintLayoutBase implements View.OnClickListener {
    public ImageView floatWindowButton;
    public Animation hideAnimation;
    public Flow playerFlow;
    public Animation showAnimation;
    /**
     * The float-window button's visibility before the last close. It is 0 (VISIBLE) until first
     * saved.
     */
    public int savedVisibility;

    public PlayerRightViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setScreenType(int screenType) {
        super.setScreenType(screenType);
        if (!isFullScreenType()) {
            hideWithAnimation(false);
        }
        updatePadding();
    }

    public final void updatePadding() {
        int notchPadding = isLandscapeType() && NotchScreenUtil.hasHeteromorphism(getContext()) ? NotchScreenUtil.getStatusBarHeight(getContext()) : 0;
        float defaultPadding = getContext().getResources().getDimension(R.dimen.vod_player_viewgroup_right_padding_default);
        float horizonPadding = getContext().getResources().getDimension(R.dimen.vod_player_viewgroup_right_padding_horizon);
        // The padding goes on the right edge and uses the same sum as the left group: the
        // landscape or default dimension, plus the status bar height on notched landscape screens.
        setPadding(0, 0, (int) ((isLandscapeType() ? horizonPadding : defaultPadding) + notchPadding), 0);
        if (isFullScreenType()) {
            // Needs playerFlow, which onFinishInflate binds, whenever the screen type is full
            // screen.
            ViewGroup.LayoutParams lp = this.playerFlow.getLayoutParams();
            if (lp instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lp;
                // In landscape the Flow is pinned to the parent's top (0 is the parent id) with no
                // bottom margin. In type 2 the top constraint is unset (-1), and a 140 dp bottom
                // margin, converted to pixels, lifts the Flow.
                params.topToTop = !isLandscapeType() ? -1 : 0;
                params.bottomMargin = BrowserUiHelpers.dpToPx(!isLandscapeType() ? 140.0f : 0.0f);
                this.playerFlow.setLayoutParams(params);
            }
        }
    }

    public void hideWithAnimation(boolean isAnimation) {
        if (getVisibility() == View.VISIBLE) {
            if (getContext() != null) {
                clearAnimation();
                if (isAnimation) {
                    if (this.hideAnimation == null) {
                        this.hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.vod_control_bar_right_out);
                        this.hideAnimation.setAnimationListener(new RightHideAnimationListener(this));
                    }
                    // The animated path returns before setting GONE; the cached hide animation
                    // carries its listener.
                    startAnimation(this.hideAnimation);
                    return;
                }
                setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.floatWindowButton = (ImageView) findViewById(R.id.right_float_window_btn);
        this.playerFlow = (Flow) findViewById(R.id.player_right_flow);
        // Runs after both views are bound, because updatePadding may touch playerFlow.
        updatePadding();
    }

    public void showWithAnimation() {
        if (getVisibility() != View.VISIBLE) {
            if (getContext() != null) {
                clearAnimation();
                if (this.showAnimation == null) {
                    this.showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.vod_control_bar_right_in);
                }
                startAnimation(this.showAnimation);
                setVisibility(View.VISIBLE);
            }
        }
    }

    public PlayerRightViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewVisibility(boolean isFloatWindowOpen) {
        if (!isFloatWindowOpen) {
            this.savedVisibility = this.floatWindowButton.getVisibility();
        }
        // Closing (false) first saves the current visibility, then hides the button with INVISIBLE
        // unless it was GONE; opening restores the saved value. Example: a VISIBLE button becomes
        // INVISIBLE on close and VISIBLE again on open. A GONE button stays GONE both ways.
        this.floatWindowButton.setVisibility(isFloatWindowOpen ? this.savedVisibility : this.savedVisibility == View.GONE ? View.GONE : View.INVISIBLE);
    }
}
