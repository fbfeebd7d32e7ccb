/*
 * The player's bottom bar holds a seek bar with played and total time, a full-screen button, and
 * resolution, subtitle and rate buttons. The PlayerControlWrapper given to setViewState feeds it
 * playback states, progress and layout changes, and most callbacks here dereference it, so
 * setViewState must run first. Seek-bar events are passed on to controller.overlay, and the player
 * seeks when a drag ends. Button clicks either reach the VideoViewListener, cast to
 * VideoPlayerView, with a numeric code, or open the subtitle and speed popups. The subtitle
 * popup's loader switches the player's subtitle source and restyles the subtitle button.
 * setPlayInfo queries the history service for the page URL and hands the subtitles to
 * SubtitleResultHandler.
 */
package com.wellenix.browser.video.ui.component;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.wellenix.browser.R;
import com.wellenix.browser.video.ui.VideoPlayerView;
import com.wellenix.service.IHistory;
import com.wellenix.service.XLServiceProvider;
import com.ralvoro.mobile.room.bean.xplayer.XLSubtitles;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoWrapper;

import app.preload.config.BundleFactory;
import app.billing.CallbackDispatcher;
import app.util3.CommonUtils;
import video.player.VideoPlayerView2;
import app.player.control.PlayerControlWrapper;
import kotlin.jvm.functions.Function3;
import app.player.Player;
import app.player.VideoViewListener;
import app.playcomplete.BasePopupWindow;
import app.playcomplete.SubtitlePopup;
import app.playcomplete.VodSpeedPopup;
import app.ui2.ToastHelper;
import app.util.AppLogger;
import app.util.ScreenUtil;
import app.resource2.ViewUtils;
import app.resource2.ViewUtils;

import java.util.ArrayList;

public class BottomControlView extends FrameLayout implements VideoPlayerView2, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "BottomControlView";
    /** A flag of this view that the posted subtitle task (app.preload.config.TaskRunnable) reads. */
    public static final int DEFAULT_FLAG = 0;

    public View bottomBar;
    public TextView playedText;
    public TextView durationText;
    public SeekBar progressBar;
    public ImageView fullScreenButton;

    /**
     * 是否正在拖动进度条，
     */
    public boolean dragging = false;

    /**
     * Read from the controller in state 8, and passed to the seek bar as its maximum through an
     * int cast.
     */
    public long duration;


    /**
     * Null until setViewState is called.
     */
    public PlayerControlWrapper controller;
    public VideoViewListener mFullScreenListener;
    /**
     * Built on the first rate click by getSpeedPop, and null before that.
     */
    public VodSpeedPopup speedPopup;

    public TextView subtitleText;
    public TextView resolutionText;

    public TextView rateText;

    public SubtitlePopup subtitlePopup;

    public BottomControlView(@NonNull Context context, XLVideoWrapper videoWrapper) {
        super(context);
        init(context, null, 0);
    }

    public BottomControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BottomControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Any layout returned by getLayoutId must contain every ID looked up here, because listeners
     * are set on the results without null checks.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        bottomBar = findViewById(R.id.layout_player_bottom_bar);
        progressBar = (SeekBar) findViewById(R.id.bottom_bar_progress);
        progressBar.setOnSeekBarChangeListener(this);
        durationText = (TextView) findViewById(R.id.total_text_duration);
        playedText = (TextView) findViewById(R.id.bottom_bar_text_played);
        fullScreenButton = (ImageView) findViewById(R.id.full_screen_btn);
        fullScreenButton.setOnClickListener(this);
        resolutionText = (TextView) findViewById(R.id.resolution_tv);
        subtitleText = (TextView) findViewById(R.id.subtitle_tv);
        rateText = (TextView) findViewById(R.id.rate_tv);
        resolutionText.setOnClickListener(this);
        subtitleText.setOnClickListener(this);
        rateText.setOnClickListener(this);
        this.subtitlePopup = new SubtitlePopup(this.getContext());
        // The popup calls this with a name, an index and the chosen subtitle entry. The result of
        // switchSource is returned to the popup.
        this.subtitlePopup.subtitleLoader = new Function3() {
            @Override
            public Object invoke(Object first, Object second, Object third) {
                String name = (String) first;
                Integer index = (Integer) second;
                XLSubtitles subtitles = (XLSubtitles) third;
                PlayerControlWrapper wrapper = BottomControlView.this.controller;
                int result = wrapper.player.switchSource(name, index, subtitles.uri);
                // An empty name always gets the unselected style, whatever the result. A non-empty
                // name gets the selected style only when the result is 0, and any other result
                // leaves the button as it was. For example, ("", 0, s) gives white text on the
                // unselected background.
                if (TextUtils.isEmpty(name)) {
                    BottomControlView.this.subtitleText.setTextColor(ContextCompat.getColor(BottomControlView.this.getContext(), R.color.white_1000));
                    BottomControlView.this.subtitleText.setBackgroundResource(R.drawable.unselect_subtitle_background);
                } else if (result == 0) {
                    BottomControlView.this.subtitleText.setTextColor(ContextCompat.getColor(BottomControlView.this.getContext(), R.color.black));
                    BottomControlView.this.subtitleText.setBackgroundResource(R.drawable.solid_white_radius_6);
                }
                return result;
            }
        };
    }

    /**
     * Created once, with rates filled from the context and a CallbackDispatcher wrapping this view
     * as its listener.
     */
    private VodSpeedPopup getSpeedPop() {
        if (this.speedPopup == null) {
            this.speedPopup = new VodSpeedPopup(this.getContext());
            this.speedPopup.populateRates(this.getContext());
            this.speedPopup.speedListener = new CallbackDispatcher(this);
        }
        return this.speedPopup;
    }


    @Override
    public void startAnimation(boolean show, Animation animation) {
        // While the thumb is being dragged, no slide runs, so the bar stays where it is. Showing
        // passes the pair (1, 0) and hiding passes (0, 1).
        if (!this.dragging) {
            SimpleView.slideAnimate(this, show, show ? 1.0F : 0.0F, show ? 0.0F : 1.0F);
        } else {
            AppLogger.target.d("BottomControlView", "onVisibilityChanged \u6b63\u5728\u62d6\u62fd\u8fdb\u5ea6\u6761");
        }

    }

    /**
     * Called from init during construction, so an override changes which layout every constructor
     * inflates.
     */
    public int getLayoutId() {
        return R.layout.player_browser_bottom_control_view;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setViewState(@NonNull final PlayerControlWrapper controller) {
        this.controller = controller;
    }

    @Override
    public void setPlaybackState(int state) {
        AppLogger.target.i("BottomControlView", "onPlayStateChanged" + state);
        // State 8 records the duration, state 2 updates the played time and toggles the overlay,
        // and state 4 resets the bar. States 0, 3 and 10 end in overlay.refreshState, and any
        // other state is ignored.
        if (state != 0) {
            if (state == 8) {
                // The bar is shown only when the controller is neither locked nor being touched,
                // so a locked screen or an active gesture keeps it as it is.
                if (!this.controller.isLocked() && !this.controller.isTouching()) {
                    this.setVisibility(VISIBLE);
                }

                this.duration = this.controller.getDuration();
                // Progress positions must be in the same units as this duration, because it
                // becomes the seek bar's maximum.
                this.progressBar.setMax((int) this.duration);
                this.durationText.setText(CommonUtils.formatDuration(this.duration));
                return;
            }
            if (state != 10) {
                if (state == 2) {
                    if (!this.controller.isLocked() && !this.controller.isTouching()) {
                        this.setVisibility(VISIBLE);
                    }

                    this.playedText.setText(CommonUtils.formatDuration((long) this.controller.getCurrentPosition()));
                    this.controller.overlay.toggleControls();
                    return;
                }
                if (state != 3) {
                    if (state != 4) {
                        return;
                    }

                    if (!this.controller.isLocked() && !this.controller.isTouching()) {
                        this.setVisibility(VISIBLE);
                    }

                    // Only the thumb goes back to 0; the played-time text is left unchanged.
                    this.progressBar.setProgress(0);
                    return;
                }
            } else {
                this.controller.overlay.refreshState();
            }
        } else {
            this.controller.overlay.refreshState();
        }

        this.controller.overlay.refreshState();
    }

    @Override
    public void setVolume(int playerState) {
        // Switches between two arrangements of the bar. State 10 shows the full-screen button and
        // hides the three option buttons. State 11 does the reverse. State 12 hides the whole bar,
        // and any other value does nothing.
        switch (playerState) {
            case 10:
                if (!this.controller.isLocked() && !this.controller.isTouching()) {
                    this.setVisibility(VISIBLE);
                }

                this.fullScreenButton.setVisibility(VISIBLE);
                // 8 is the value of View.GONE.
                ViewUtils.setViewVisibility(this.resolutionText, 8);
                ViewUtils.setViewVisibility(this.rateText, 8);
                ViewUtils.setViewVisibility(this.subtitleText, 8);
                // Only the bottom padding differs between the two arrangements: dp8 here and dp19
                // for state 11. The other three sides always get 0x7FFFFFFF.
                ViewUtils.setPaddings(this.bottomBar, 0X7FFFFFFF, 0X7FFFFFFF, 0X7FFFFFFF, ScreenUtil.getDimen(R.dimen.dp8));
                break;
            case 11:
                if (!this.controller.isLocked() && !this.controller.isTouching()) {
                    this.setVisibility(VISIBLE);
                }

                this.fullScreenButton.setVisibility(GONE);
                ViewUtils.setViewVisibility(this.resolutionText, VISIBLE);
                ViewUtils.setViewVisibility(this.rateText, VISIBLE);
                ViewUtils.setViewVisibility(this.subtitleText, VISIBLE);
                ViewUtils.setPaddings(this.bottomBar, 0X7FFFFFFF, 0X7FFFFFFF, 0X7FFFFFFF, ScreenUtil.getDimen(R.dimen.dp19));
                break;
            case 12:
                this.setVisibility(GONE);
                break;
            default:
                break;
        }

    }

    @Override
    public void updateProgress(int duration, int position) {
        // Ignored while dragging, so incoming playback positions do not overwrite the thumb and
        // text the user is moving. For example, position 65000 with a duration of 120000 puts the
        // thumb a little past halfway.
        if (!this.dragging) {
            this.progressBar.setProgress(position);
            this.playedText.setText(CommonUtils.formatDuration(position));
        }

    }

    @Override
    public void updateBuffer(int duration, int position) {
    }

    @Override
    public void onClick(final View view) {
        // The listener must be a VideoPlayerView, because it is cast before onControlClick. Full
        // screen sends 512, and resolution sends 8192.
        if (this.fullScreenButton == view) {
            VideoViewListener listener = this.mFullScreenListener;
            if (listener != null) {
                ((VideoPlayerView) listener).onControlClick(view, 512);
            }
        } else if (this.subtitleText == view) {
            // With no subtitles loaded, a long toast is shown instead of the popup.
            if (this.subtitlePopup.hasSubtitles()) {
                this.subtitlePopup.setWidthRes(R.dimen.dp400);
                this.subtitlePopup.showAdaptive(this.getRootView());
            } else {
                ToastHelper.showLongToast(this.getResources().getString(R.string.no_subtitle_hint));
            }
        } else if (this.resolutionText == view) {
            ((VideoPlayerView) this.mFullScreenListener).onControlClick(view, 8192);
        } else if (this.rateText == view) {
            BasePopupWindow speedPop = this.getSpeedPop();
            speedPop.setWidthRes(R.dimen.dp254);
            speedPop.showAdaptive(this.getRootView());
        }

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLogger.target.d("BottomControlView", "onConfigurationChanged newConfig:");

        // Open popups are dismissed on a configuration change. The speed popup is still null if
        // the rate button has never been clicked.
        PopupWindow subtitleWindow = this.subtitlePopup;
        if (subtitleWindow != null && subtitleWindow.isShowing()) {
            this.subtitlePopup.dismiss();
        }

        PopupWindow speedWindow = this.speedPopup;
        if (speedWindow != null && speedWindow.isShowing()) {
            this.speedPopup.dismiss();
        }

    }


    @Override
    public void onProgressChanged(final SeekBar seekbar, final int progress, final boolean fromUser) {

        // The overlay hears every change, including ones set by updateProgress, but only changes
        // made by the user rewrite the played-time text here.
        this.controller.overlay.onProgressChanged(seekbar, progress, fromUser);
        if (!fromUser) {
            return;
        }
        seekbar.setProgress(progress);
        this.playedText.setText(CommonUtils.formatDuration((long) progress));
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekbar) {
        // Set before the overlay calls, so updateProgress and startAnimation skip their work for
        // the rest of the drag.
        this.dragging = true;
        this.controller.overlay.onStartTrackingTouch(seekbar);
        this.controller.overlay.refreshState();
        this.controller.overlay.updateProgress();

    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekbar) {

        this.progressBar.setPressed(false);
        // Cleared before startAnimation(false, null), because otherwise the hide slide would be
        // skipped. The seek then uses the thumb's final position, and the overlay is told about
        // the end of the drag last.
        this.dragging = false;
        if (this.controller.isPlaying()) {
            this.controller.overlay.toggleControls();
        }

        this.controller.overlay.resetOverlay();
        this.startAnimation(false, null);
        PlayerControlWrapper controller2 = this.controller;
        long progress = (long) seekbar.getProgress();
        controller2.player.seekTo(false, progress);
        this.controller.overlay.onStopTrackingTouch(seekbar);
    }

    @Override
    public void setCurrentResolution(final XLVideoPlayInfo resolution) {

        final TextView resolutionView = this.resolutionText;
        if (resolutionView != null) {
            // A null resolution keeps the previous text.
            if (resolution != null) {
                resolutionView.setText(resolution.resolutionFormat);
            }
        }
    }

    @Override
    public void setOnVideoViewListener(@Nullable VideoViewListener listener) {
        this.mFullScreenListener = listener;
    }

    @Override
    public void setDragSeekbarStatus(boolean isLocked) {

    }

    @Override
    public void setLocked(boolean isLocked) {
        // When locked, the whole bar is hidden rather than only its controls.
        setVisibility(isLocked ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置字幕
     */
    @Override
    public void setPlayInfo(Player params, boolean success) {
        AppLogger.target.d(TAG, "onPrepared success:" + success);
        // A failed prepare leaves the subtitle button untouched. A null wrapper or an empty
        // subtitle list gets the greyed no-subtitle style. Otherwise the history service is
        // queried with category "video" and the page URL, and the result goes to
        // SubtitleResultHandler together with the list.
        if (success) {
            XLVideoWrapper videoWrapper = params.getVideoInfo();
            if (videoWrapper == null) {

                subtitleText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_400));
                subtitleText.setBackgroundResource(R.drawable.no_subtitle_background);

            } else {
                ArrayList<XLSubtitles> subtitles = videoWrapper.subtitles;
                if (subtitles == null || subtitles.isEmpty()) {
                    subtitleText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_400));
                    subtitleText.setBackgroundResource(R.drawable.no_subtitle_background);
                } else {
                    // Looked up by the name "history" and cast, with no null check before query is
                    // called.
                    IHistory history = (IHistory) XLServiceProvider.getDefault(getContext()).getService("history");
                    Bundle bundle = BundleFactory.makeBundle("category", "video");
                    bundle.putString("webUrl", videoWrapper.weburl);
                    SubtitleResultHandler localSubtitle = new SubtitleResultHandler(this, subtitles);
                    history.query(bundle, localSubtitle);
                }
            }
        }
    }
}
