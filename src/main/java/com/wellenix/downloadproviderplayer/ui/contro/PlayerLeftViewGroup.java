/*
 * Shows the lock toggle at the left edge of the player. The group starts hidden and slides in or
 * out. A tap on the lock container or its button flips the lock flag and icon, tells the player
 * root view to lock or unlock its controls, hides or shows the right-hand group, shows a toast and
 * reports an event. The event's fields come from the controller's data source and the top group's
 * mute and orientation state. Screen-type changes hide the group outside full screen and recompute
 * its left padding. onFinishInflate binds the button, so it must run before any lock toggle.
 */
package com.wellenix.downloadproviderplayer.ui.contro;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.player.listener.LeftHideAnimationListener;
import app.resource2.NotchScreenUtil;
import app.ui2.ToastHelper;
import app.util.AppLogger;
import app.cytebex.EventReporter;

import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloader.download.util.DownloadTaskUtils;

import app.collections.MapBuilder;

import java.util.HashMap;

public class PlayerLeftViewGroup extends PlayerConstraintLayoutBase implements View.OnClickListener {
    public Animation hideAnimation;
    public View lockContainer;
    public ImageView lockButton = null;
    /**
     * Current lock state. It is read after the toggle to pick the reported event name, so it must
     * be updated first.
     */
    public boolean screenLocked = false;
    public Animation showAnimation;

    public PlayerLeftViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors start the group GONE, so it first appears through showWithAnimation.
        setVisibility(View.GONE);
    }

    /**
     * Keeps the flag and the icon in step; lockButton must already be bound by onFinishInflate.
     */
    private void setScreenLock(boolean isLock) {
        if (isLock) {
            this.screenLocked = true;
            this.lockButton.setImageResource(R.drawable.ic_player_toggle_lock);
            return;
        }
        this.screenLocked = false;
        this.lockButton.setImageResource(R.drawable.ic_player_toggle_unlock);
    }

    @Override
    public void setScreenType(int screenType) {
        super.setScreenType(screenType);
        // Outside full screen (any screen type other than 1 or 2) the group is dropped at once
        // without animation. In full screen its visibility is left as it is.
        if (!isFullScreenType()) {
            hideWithAnimation(false);
        }
        updatePadding();
    }

    public final void updatePadding() {
        // The extra inset applies only in landscape on a notched screen, where it equals the
        // status bar height; otherwise it is 0. Example: landscape, notch, status bar 80 px and
        // landscape dimension 48 px give a left padding of 128. In portrait the padding is just
        // the default dimension.
        int notchPadding = isLandscapeType() && NotchScreenUtil.hasHeteromorphism(getContext()) ? NotchScreenUtil.getStatusBarHeight(getContext()) : 0;
        float defaultPadding = getContext().getResources().getDimension(R.dimen.vod_player_viewgroup_right_padding_default);
        float horizonPadding = getContext().getResources().getDimension(R.dimen.vod_player_viewgroup_right_padding_horizon);
        setPadding((int) ((isLandscapeType() ? horizonPadding : defaultPadding) + notchPadding), 0, 0, 0);
    }

    public void hideWithAnimation(boolean isAnimation) {
        AppLogger.logTarget.d("PlayerLeftViewGroup", "hideWithAni, isAnimation : " + isAnimation);
        // Does nothing when the group is already hidden or has no context, so repeated calls
        // change nothing.
        if (getVisibility() == View.VISIBLE) {
            if (getContext() != null) {
                // Stops any running animation before the new state is applied.
                clearAnimation();
                if (isAnimation) {
                    // The hide animation and its listener are built once and reused on later
                    // hides. The animated path returns without setting GONE here.
                    if (this.hideAnimation == null) {
                        this.hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.vod_control_bar_left_out);
                        this.hideAnimation.setAnimationListener(new LeftHideAnimationListener(this));
                    }
                    startAnimation(this.hideAnimation);
                    return;
                }
                setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The container and the button both toggle, so either tap target works.
        if (id == R.id.lock_container || id == R.id.btn_lock) {
            if (!this.screenLocked) {
                setScreenLock(true);
                if (getPlayerRootView() != null) {
                    getPlayerRootView().setControlsLocked(true, true);
                    if (getPlayerRootView().getPlayerRightViewGroup() != null) {
                        // Locking hides the right-hand group with animation; unlocking below shows
                        // it again.
                        getPlayerRootView().getPlayerRightViewGroup().hideWithAnimation(true);
                    }
                }
                ToastHelper.showToastWithParams(getResources().getString(R.string.vod_toast_play_lock), 0, 48, 1);
                if (getPlayerRootView() != null) {
                    getPlayerRootView().onScreenLocked();
                }
            } else {
                setScreenLock(false);
                if (getPlayerRootView() != null) {
                    getPlayerRootView().onScreenUnlocked();
                    if (getPlayerRootView().getPlayerRightViewGroup() != null) {
                        getPlayerRootView().getPlayerRightViewGroup().showWithAnimation();
                    }
                }
                ToastHelper.showToastWithParams(getResources().getString(R.string.vod_toast_play_unlock), 0, 48, 1);
            }
            // The flag now holds the new state, so a lock reports "lock" and an unlock reports
            // "click_unlock".
            boolean isLock = this.screenLocked;
            HashMap<String, String> map = new HashMap<>();
            VodPlayerView playerView = getPlayerRootView();
            XLPlayerDataSource dataSource = getPlayerController().dataSource2;
            boolean isMute = playerView.getPlayerTopViewGroup().isMuted();
            map.put("url", dataSource.getPlayUrl());
            map.put("if_mute", isMute ? "1" : "0");
            map.put("video_list", "1");
            map.put("if_full_screen", "1");
            map.put("video_sharpness", getPlayerController().getUiHost().getResolutionText());
            map.put("if_local_file", dataSource.getPlayType() == 0 ? "1" : "0");
            // The subtitle field is the text of the appendParam result followed by the subtitle
            // count.
            map.put("if_have_subtitle", MapBuilder.appendParam(map, "type", dataSource.getPlayType() == 0 ? "local" : "web").append(getPlayerController().getSubtitleCount()).append("").toString());
            int orientation = getPlayerRootView().getPlayerTopViewGroup().getOrientation();
            // -1 (follow the sensor) reports "reaction" and 1 reports "fix_shu". Any other value,
            // including 0, reports "fix_hen".
            if (orientation == -1) {
                map.put("rotate_type", "reaction");
            } else if (orientation == 1) {
                map.put("rotate_type", "fix_shu");
            } else {
                map.put("rotate_type", "fix_hen");
            }
            // Prefers the display name taken from the web URL. A null or empty result falls back
            // to the data source title.
            String fileName = DownloadTaskUtils.getDisplayNameByUrl(dataSource.getWebUrl());
            if (!TextUtils.isEmpty(fileName)) {
                map.put("file_name", fileName);
            } else {
                map.put("file_name", dataSource.getTitle());
            }
            EventReporter.report(map, isLock ? "lock" : "click_unlock");
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Later lock toggles and setLockVisibility rely on these views being bound here.
        this.lockContainer = findViewById(R.id.lock_container);
        this.lockButton = (ImageView) findViewById(R.id.btn_lock);
        this.lockContainer.setOnClickListener(this);
        this.lockButton.setOnClickListener(this);
        updatePadding();
    }

    public void showWithAnimation() {
        AppLogger.logTarget.d("PlayerLeftViewGroup", "showWithAni");
        // Acts only when the group is not already visible. It starts the cached slide-in animation
        // and makes the view VISIBLE in the same call.
        if (getVisibility() != View.VISIBLE) {
            if (getContext() != null) {
                clearAnimation();
                if (this.showAnimation == null) {
                    this.showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.vod_control_bar_left_in);
                }
                startAnimation(this.showAnimation);
                setVisibility(View.VISIBLE);
            }
        }
    }

    public PlayerLeftViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(View.GONE);
    }

    public void setLockVisibility(int visibility) {
        ImageView imageView = this.lockButton;
        // The button is null before inflation, and then the call is ignored.
        if (imageView != null) {
            imageView.setVisibility(visibility);
        }
    }
}
