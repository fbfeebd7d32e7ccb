/*
 * Top bar of the player, with a title, back, playlist, volume, rotation, headphones and website
 * buttons, and a status strip whose power bar, network text and clock it updates. Clicks route
 * through one onClick. Mute and rotation changes are applied, then reported to EventReporter with
 * fields from the controller's data source. Rotation and headphone choices persist in
 * VodPreferences and are read back in onFinishInflate. Screen-type changes and setDataSource set
 * title and playlist visibility from the screen type, the data source and the hosting activity's
 * play source; findActivity locates that activity through the context chain.
 */
package com.wellenix.downloadproviderplayer.ui.contro;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.PreferenceFlags;

import app.cytebex.EventReporter;
import app.overlay.VodPreferences;
import app.playback.dialog.JumpWebDialog;
import app.player.controller.VodPlayerController;
import app.resource2.ViewUtils;
import app.util.AppLogger;
import app.util.NetworkUtil;

import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;
import com.wellenix.downloadproviderplayer.ui.widget.PlayerTopStatusBarView;
import com.wellenix.downloader.download.util.DownloadTaskUtils;

import app.collections.MapBuilder;

import java.util.HashMap;
import java.util.Locale;

public class PlayerTopViewGroup extends PlayerRelativeLayoutBase implements View.OnClickListener {
    public static final int defaultFlags = 0;
    public View backButton;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    public ImageView headphonesButton;
    public ImageView playlistButton;
    public JumpWebDialog sharePopup;
    public Animation slideInAnimation;
    public Animation slideOutAnimation;
    public PlayerTopStatusBarView statusBarView;
    public TextView titleView;
    public RelativeLayout topBarLayout;
    public ImageView volumeButton;
    public ImageView websiteButton;
    /**
     * Rotation mode: -1 follows the sensor, 0 requests landscape and 1 requests portrait, using
     * the platform's orientation constants. It is restored from preferences in onFinishInflate.
     */
    public int orientation = -1;
    public ImageView rotationButton;

    @Override
    public void reset() {
    }

    public PlayerTopViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.downloadvod_player_bg_top_bar);
    }

    public PlayerTopViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.downloadvod_player_bg_top_bar);
    }

    @Nullable
    public final Activity findActivity(Context context) {
        // Walks down the wrapper chain and returns the first Activity that is not finishing. A
        // finishing one is skipped, and the walk goes on to its base context. Returns null when
        // the chain ends without a match.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void setScreenType(int screenType) {
        super.setScreenType(screenType);
        TextView textView = this.titleView;
        if (textView != null) {
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                // Clears any right margin on the title each time the screen type changes.
                layoutParams.rightMargin = 0;
                this.titleView.setLayoutParams(layoutParams);
            }
        }
        // The title shows in both full-screen types (1 and 2) and is hidden otherwise.
        if (isLandscapeType()) {
            setTitleVisible(true);
        } else if (this.screenType == 2) {
            setTitleVisible(true);
        } else {
            setTitleVisible(false);
        }
        VodPlayerController controller = getPlayerController();
        if (controller != null) {
            XLPlayerDataSource dataSource = controller.dataSource2;
            boolean isAudio = dataSource != null && dataSource.isAudio();
            // Audio sources hide the playlist button and return early, which skips the play-source
            // check below.
            if (isAudio) {
                this.playlistButton.setVisibility(View.INVISIBLE);
                return;
            }
        }
        boolean isOnline = false;
        if (findActivity(getContext()) instanceof VodPlayerActivityNew) {
            String playSource = ((VodPlayerActivityNew) findActivity(getContext())).playSource;
            int historyType = ((VodPlayerActivityNew) findActivity(getContext())).historyType;
            // A source counts as online when the play source is "online", or "play_history" with
            // history type 3. The check applies only when the host is VodPlayerActivityNew; any
            // other host counts as not online.
            isOnline = TextUtils.equals(playSource, "online") || (TextUtils.equals(playSource, "play_history") && historyType == 3);
        }
        // A source that is not online makes the playlist button VISIBLE again, which also undoes
        // an earlier hide.
        if (isOnline) {
            ViewUtils.setViewVisibility(this.playlistButton, View.INVISIBLE);
        } else {
            ViewUtils.setViewVisibility(this.playlistButton, View.VISIBLE);
        }
    }

    private void setRequestedOrientation(int screenOrientation) {
        Activity activity = findActivity(getContext());
        if (activity != null) {
            // -1 is not forwarded; the activity is asked to follow the sensor instead.
            if (screenOrientation == -1) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                activity.setRequestedOrientation(screenOrientation);
            }
        }
    }

    /**
     * The mute state is the volume button's selected flag, which the volume click keeps in step
     * with the listener's answer. Before inflation it is false.
     */
    public boolean isMuted() {
        ImageView imageView = this.volumeButton;
        if (imageView != null) {
            return imageView.isSelected();
        }
        return false;
    }

    public View getBackButton() {
        return this.backButton;
    }

    public View getMoreButton() {
        return this.playlistButton;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public void updateProgress(int percent, boolean useFull) {
        PlayerTopStatusBarView statusBarView2 = this.statusBarView;
        if (statusBarView2 != null && statusBarView2.powerBar != null) {
            ProgressBar powerBar = statusBarView2.powerBar;
            // Example: percent 57 sets the bar to 57 and the text to "57%". useFull fills the
            // secondary track to 100; otherwise the track is cleared to 0.
            powerBar.setProgress(percent);
            statusBarView2.powerPercentText.setText(percent + "%");
            if (useFull) {
                statusBarView2.powerBar.setSecondaryProgress(100);
            } else {
                statusBarView2.powerBar.setSecondaryProgress(0);
            }
        }
    }

    public final void updateRotationIcon() {
        int i = this.orientation;
        // Values other than -1, 0 and 1 leave the current icon unchanged.
        if (i == -1) {
            this.rotationButton.setImageResource(R.drawable.ic_toggle_screen_rotation);
        } else if (i == 0) {
            this.rotationButton.setImageResource(R.drawable.ic_toggle_locklandscape);
        } else if (i == 1) {
            this.rotationButton.setImageResource(R.drawable.ic_toggle_lockportrait);
        }
    }

    public final void updateHeadphonesIcon(boolean isHeadphonesOn) {
        AppLogger.logTarget.d("PlayerTopViewGroup", "switchHeadphones on_off:" + isHeadphonesOn);
        if (this.headphonesButton != null) {
            this.headphonesButton.setImageResource(isHeadphonesOn ? R.drawable.ic_toggle_headphones_on : R.drawable.ic_toggle_headphones_off);
        }
    }

    public void setPowerTimeViewVisible(boolean isVisible) {
    }

    public void updateNetworkStatus() {
        PlayerTopStatusBarView statusBarView2 = this.statusBarView;
        if (statusBarView2 != null) {
            String networkType = NetworkUtil.getNetworkType();
            // The literal text "null" is treated like a missing type, so the label falls back to
            // the disabled-network string. Otherwise the type is shown upper-cased in the default
            // locale.
            if (NetworkUtil.isNetworkConnected() && !TextUtils.isEmpty(networkType) && !"null".equals(networkType)) {
                statusBarView2.networkText.setText(networkType.toUpperCase(Locale.getDefault()));
            } else {
                statusBarView2.networkText.setText(statusBarView2.getResources().getString(R.string.net_disable_top_statusbar));
            }
        }
    }

    public void updateTime() {
        PlayerTopStatusBarView statusBarView2 = this.statusBarView;
        if (statusBarView2 != null) {
            // kk:mm formats the current time as a 24-hour clock with two-digit fields.
            statusBarView2.timeText.setText(DateFormat.format("kk:mm", System.currentTimeMillis()).toString());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_btn) {
            // The back button's tap is only forwarded; with no listener set, it is ignored.
            if (this.viewEventListener != null) {
                this.viewEventListener.onClickView(view);
            }
        } else if (view == this.volumeButton) {
            // The listener switches the mode and returns the new mute state. That state is
            // reported, then stored in the button's selected flag.
            boolean isMute = this.viewEventListener.onClickSwitchMode();
            HashMap<String, String> map = new HashMap<>();
            XLPlayerDataSource dataSource = getPlayerController().dataSource2;
            map.put("url", dataSource.getPlayUrl());
            map.put("if_mute", isMute ? "1" : "0");
            map.put("video_list", "1");
            map.put("if_full_screen", "1");
            map.put("video_sharpness", getPlayerController().getUiHost().getResolutionText());
            // Unlike the rotation branch, the local-file flag ("1" for play type 0) goes through
            // appendParam here. The subtitle value is built from that result and the subtitle
            // count.
            map.put("if_have_subtitle", MapBuilder.appendParam(map, "if_local_file", dataSource.getPlayType() != 0 ? "0" : "1").append(getPlayerController().getSubtitleCount()).append("").toString());
            int orientation2 = this.orientation;
            if (orientation2 == -1) {
                map.put("rotate_type", "reaction");
            } else if (orientation2 == 1) {
                map.put("rotate_type", "fix_shu");
            } else {
                map.put("rotate_type", "fix_hen");
            }
            String fileName = DownloadTaskUtils.getDisplayNameByUrl(dataSource.getWebUrl());
            if (!TextUtils.isEmpty(fileName)) {
                map.put("file_name", fileName);
            } else {
                map.put("file_name", dataSource.getTitle());
            }
            EventReporter.report(map, "mute");
            this.volumeButton.setSelected(isMute);
        } else if (view == this.rotationButton) {
            // cycles -1 (auto) -> 0 (landscape) -> 1 (portrait) -> -1
            this.orientation = ((this.orientation + 2) % 3) - 1;
            // The advanced value (-1 to 0, 0 to 1, and 1 back to -1, since (1+2)%3-1 = -1) is
            // applied to the activity and shown on the icon. It is saved under
            // KEY_SCREEN_ORIENTATION so that onFinishInflate restores it.
            setRequestedOrientation(this.orientation);
            updateRotationIcon();
            int i = this.orientation;
            VodPreferences.prefs.edit().putInt("KEY_SCREEN_ORIENTATION", i).apply();
            HashMap<String, String> map2 = new HashMap<>();
            VodPlayerView playerView = getPlayerRootView();
            XLPlayerDataSource dataSource2 = getPlayerController().dataSource2;
            boolean isMute2 = playerView.getPlayerTopViewGroup().isMuted();
            map2.put("url", dataSource2.getPlayUrl());
            map2.put("if_mute", isMute2 ? "1" : "0");
            map2.put("video_list", "1");
            map2.put("if_full_screen", "1");
            map2.put("video_sharpness", getPlayerController().getUiHost().getResolutionText());
            map2.put("if_local_file", dataSource2.getPlayType() != 0 ? "0" : "1");
            map2.put("if_have_subtitle", MapBuilder.appendParam(map2, "type", dataSource2.getPlayType() == 0 ? "local" : "web").append(getPlayerController().getSubtitleCount()).append("").toString());
            int orientation3 = this.orientation;
            // rotate_type reflects the new mode, not the one before the tap.
            if (orientation3 == -1) {
                map2.put("rotate_type", "reaction");
            } else if (orientation3 == 1) {
                map2.put("rotate_type", "fix_shu");
            } else {
                map2.put("rotate_type", "fix_hen");
            }
            String fileName2 = DownloadTaskUtils.getDisplayNameByUrl(dataSource2.getWebUrl());
            if (!TextUtils.isEmpty(fileName2)) {
                map2.put("file_name", fileName2);
            } else {
                map2.put("file_name", dataSource2.getTitle());
            }
            EventReporter.report(map2, "rotate");
        } else if (view == this.headphonesButton) {
            // Inverts the stored preference rather than the icon, then updates both so they match.
            boolean isHeadphonesOn = !VodPreferences.isHeadphonesEnabled();
            updateHeadphonesIcon(isHeadphonesOn);
            PreferenceFlags.put(VodPreferences.prefs, "KEY_HEADPHONES", isHeadphonesOn);
        } else if (view == this.websiteButton) {
            // The dialog is created once with its action listener and reused. Each tap shows the
            // current webUrl from setWebUrl.
            if (this.sharePopup == null) {
                this.sharePopup = new JumpWebDialog(getContext());
                this.sharePopup.actionListener = new com.applovin.mediation.nativeAds.OtherClickSteps(this);
            }
            this.sharePopup.showUrl(this.webUrl);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.topBarLayout = (RelativeLayout) findViewById(R.id.player_top_controller_bar);
        this.statusBarView = (PlayerTopStatusBarView) findViewById(R.id.cl_top_bar_info);
        this.backButton = findViewById(R.id.close_btn);
        this.backButton.setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.top_bar_title);
        ImageView floatWindowButton = (ImageView) findViewById(R.id.float_window_btn);
        this.playlistButton = (ImageView) findViewById(R.id.playlist_iv);
        this.playlistButton.setOnClickListener(this);
        this.volumeButton = (ImageView) findViewById(R.id.volume_iv);
        this.rotationButton = (ImageView) findViewById(R.id.toggle_screen_rotation_iv);
        this.headphonesButton = (ImageView) findViewById(R.id.toggle_headphones_iv);
        // The icon starts from the saved headphone preference.
        updateHeadphonesIcon(VodPreferences.isHeadphonesEnabled());
        this.websiteButton = (ImageView) findViewById(R.id.website_iv);
        this.volumeButton.setOnClickListener(this);
        this.rotationButton.setOnClickListener(this);
        this.headphonesButton.setOnClickListener(this);
        this.websiteButton.setOnClickListener(this);
        updateNetworkStatus();
        updateTime();
        // Loads the saved rotation mode. The icon is changed only when the mode is not -1, so
        // sensor mode keeps whatever icon the view already has.
        this.orientation = VodPreferences.getScreenOrientation();
        AppLogger.logTarget.d("PlayerTopViewGroup", "init orientation:" + this.orientation);
        if (this.orientation != -1) {
            updateRotationIcon();
        }
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
        this.titleView.setSelected(true);
    }

    public void setTitleVisible(boolean isVisible) {
        this.titleView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * This method only ever hides the playlist button, for online sources, and it always shows the
     * website button.
     */
    public void setDataSource(XLPlayerDataSource dataSource) {
        boolean isOnline = false;
        Activity activity = findActivity(getContext());
        boolean isVisible = findActivity(getContext()) instanceof VodPlayerActivityNew;
        if (isVisible) {
            String playSource = ((VodPlayerActivityNew) activity).playSource;
            int historyType = ((VodPlayerActivityNew) activity).historyType;
            isOnline = TextUtils.equals(playSource, "online") || (TextUtils.equals(playSource, "play_history") && historyType == 3);
        }
        if (isOnline) {
            ViewUtils.setViewVisibility(this.playlistButton, View.INVISIBLE);
        }
        this.websiteButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        // Applies only start and end to the inner bar and keeps that bar's own top and bottom
        // padding. The group's own padding does not change, and the top and bottom arguments are
        // dropped. Nothing happens before the bar is bound.
        RelativeLayout relativeLayout = this.topBarLayout;
        if (relativeLayout != null) {
            relativeLayout.setPaddingRelative(start, relativeLayout.getPaddingTop(), end, this.topBarLayout.getPaddingBottom());
        }
    }

    public void setVolumeStatus(boolean isFirstReady) {
        boolean isMute;
        // On first ready, a mute mark is resynced with the player only if it is set, so it can
        // only be cleared or kept. Later calls resync only when the button is unmarked, so they
        // can only add the mark.
        if (isFirstReady) {
            if (this.volumeButton.isSelected()) {
                isMute = getPlayerController().player.isMuted();
                this.volumeButton.setSelected(isMute);
            }
        } else if (!this.volumeButton.isSelected()) {
            isMute = getPlayerController().player.isMuted();
            this.volumeButton.setSelected(isMute);
        }
    }
}
