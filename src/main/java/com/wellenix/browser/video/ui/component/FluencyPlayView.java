/*
 * A player overlay that shows a closable tip and forwards taps on two controls to the player view.
 * Playback states drive the tip. State 6 may fire tipCallback with 1, at most once per 3000 ms and
 * once until state 7 or 4 clears tipShown, and then falls through to the state 3 check. That check
 * shows the tip when the controller reports a user pause, the tip is hidden and tipShowCount is
 * below maxTipCount. setVolume sizes and places the tip background for modes 10 and 11, and
 * setLocked shows or hides the whole view through startAnimation.
 */
package com.wellenix.browser.video.ui.component;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.core.content.ContextCompat;

import clicks.FluencyClickRouter;
import clicks.PlayClickRouter;
import clicks.ViewClickRouter;

import com.android.billingclient.api.BrowserUiHelpers;
import com.wellenix.browser.R;
import com.wellenix.browser.video.ui.VideoPlayerView;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import kotlin.Unit;

import app.util.AppLogger;

import app.resource2.ViewUtils;

public class FluencyPlayView extends SimpleView implements View.OnClickListener {

    /**
     * Hidden by states 2, 4 and 7 and by the close button; shown only on the state 3 path.
     */
    public View tipGroup;
    public View tipBg;

    /**
     * Counts how often tipGroup has been made visible. Only state 4 sets it back to 0, so closing
     * the tip does not free a slot.
     */
    public int tipShowCount = 0;
    /**
     * Read by setVolume modes 10 and 11 to decide whether the whole view is visible; nothing in
     * this class assigns it.
     */
    public boolean fullscreen;
    /**
     * Receives 1 when a state 6 event passes the time and tipShown checks, and 0 just before the
     * tip group is shown.
     */
    public Function<Integer, Void> tipCallback;
    /**
     * A value of 0 keeps the whole view hidden (see startAnimation). The default of 2 allows two
     * appearances per reset.
     */
    public int maxTipCount = 2;

    /**
     * Field initializers such as tipShowCount, maxTipCount and lastTipTime run after super()
     * returns and before this body.
     */
    public FluencyPlayView(@NonNull Context context) {
        super(context);
        // The SimpleView constructor has already inflated getLayout(), so the child lookups below
        // find the tip views. tip_bg gets a 6 dp rounded background.
        int bgColor = ContextCompat.getColor(getContext(), R.color.ui_pop_card_force);
        tipBg = findViewById(R.id.tip_bg);
        ViewUtils.setRoundedBackground(tipBg, bgColor, BrowserUiHelpers.dpToPx(6.0f));
        findViewById(R.id.tip_close).setOnClickListener(this);
        ViewUtils.setThrottledClickListener(findViewById(R.id.fluency_play_btn), 1000L, new FluencyClickRouter(this, 1));
        ViewUtils.setThrottledClickListener(findViewById(R.id.fluency_play), 1000L, new PlayClickRouter(this, 1));
        tipGroup = findViewById(R.id.tip_group);
    }

    /**
     * uptimeMillis of the last callback with 1. Starting at 0 lets the first state 6 event pass
     * once uptime exceeds 3000 ms.
     */
    public long lastTipTime = 0;
    /**
     * Set when the callback fires with 1 and cleared by states 7 and 4. While it is set, no
     * further callback with 1 is sent.
     */
    public boolean tipShown;

    @Override
    public void setPlaybackState(int playbackState) {
        AppLogger.logger.i("FluencyPlayView", "onPlayStateChanged" + playbackState);
        // While locked, the whole event is ignored, so tipShown, tipShowCount and the tip
        // visibility keep their old values.
        if (controller.isLocked()) {
            return;
        }
        switch (playbackState) {
            case 6:
                if (tipCallback != null) {
                    // Both conditions must hold. Example: lastTipTime 10000 and now 12500 gives
                    // 2500, which is not above 3000, so no callback is sent even when tipShown is
                    // false.
                    boolean toShow = !tipShown && SystemClock.uptimeMillis() - lastTipTime > 3000;
                    if (toShow) {
                        lastTipTime = SystemClock.uptimeMillis();
                        tipShown = true;
                    }
                    if (toShow) {
                        tipCallback.apply(1);
                    }
                }
                // falls through to the tip display check
            case 3:
                // With the default maxTipCount of 2, the tip appears on two qualifying events. A
                // third stays hidden until state 4 resets the count.
                if (controller.pausedByUser && tipGroup.getVisibility() != View.VISIBLE && tipShowCount < maxTipCount) {
                    if (tipCallback != null) {
                        tipCallback.apply(0);
                    }
                    tipGroup.setVisibility(VISIBLE);
                    tipShowCount++;
                }
                break;
            case 7:
                // Clears tipShown so a later state 6 can fire the callback again, but keeps
                // tipShowCount.
                tipShown = false;
                tipGroup.setVisibility(GONE);
                break;
            case 2:
                tipGroup.setVisibility(GONE);
                break;
            case 4:
                // Full reset: the show counter, the callback flag and the tip visibility all start
                // over.
                tipShowCount = 0;
                tipShown = false;
                tipGroup.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void setVolume(int i) {
        switch (i) {
            // Modes 10 and 11 differ only in the tip background size and placement: 32 dp tall
            // with a 35 dp bottom margin, or 36 dp tall with a 90 dp bottom margin.
            case 10:
                this.setVisibility(fullscreen ? VISIBLE : GONE);
                tipBg.getLayoutParams().height = BrowserUiHelpers.dpToPx(32f);
                ViewUtils.setMargins(tipBg, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, BrowserUiHelpers.dpToPx(30f + 5f));
                break;
            case 11:
                this.setVisibility(fullscreen ? VISIBLE : GONE);
                tipBg.getLayoutParams().height = BrowserUiHelpers.dpToPx(36f);
                ViewUtils.setMargins(tipBg, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, BrowserUiHelpers.dpToPx(60f + 30f));
                break;
            case 12:
                // Mode 12 hides the view whatever fullscreen holds.
                this.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void startAnimation(boolean b, Animation animation) {
        if (maxTipCount == 0) {
            setVisibility(GONE);
            return;
        }
        // Otherwise the base show or hide applies, animated when an animation is given.
        super.startAnimation(b, animation);
    }

    @Override
    public int getLayout() {
        return R.layout.player_fluency_play_view;
    }

    /**
     * Returns null as its Unit result. The listener is cast to VideoPlayerView, so any other
     * listener type throws ClassCastException. The click is forwarded with code 0x100.
     */
    public static Unit notifyPlayClick(FluencyPlayView playView, View view) {
        if (playView.videoViewListener != null) {
            ((VideoPlayerView) playView.videoViewListener).onControlClick(view, 0x100);
        }
        return null;
    }

    /**
     * Same forwarding as notifyPlayClick but with code 0x800; nothing happens without a listener.
     */
    public static Unit notifyFluencyClick(FluencyPlayView playView, View view) {
        if (playView.videoViewListener != null) {
            ((VideoPlayerView) playView.videoViewListener).onControlClick(view, 0x800);
        }
        return null;
    }

    @Override
    public void setLocked(boolean b) {
        // Locking hides the view and unlocking shows it. Because this goes through startAnimation,
        // a maxTipCount of 0 keeps the view hidden even when unlocking.
        startAnimation(!b, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tip_close) {
            // Only hides the tip. tipShowCount is unchanged, so the tip can reappear on a later
            // pause while the count is under the limit.
            tipGroup.setVisibility(GONE);
        }
    }

    @Override
    public void setCurrentResolution(XLVideoPlayInfo xlVideoPlayInfo) {

    }

    public FluencyPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int bgColor = ContextCompat.getColor(getContext(), R.color.ui_pop_card_force);
        tipBg = findViewById(R.id.tip_bg);
        ViewUtils.setRoundedBackground(tipBg, bgColor, BrowserUiHelpers.dpToPx(6.0f));
        findViewById(R.id.tip_close).setOnClickListener(this);
        ViewUtils.setThrottledClickListener(findViewById(R.id.fluency_play_btn), 1000L, new ViewClickRouter(this, 0));
        ViewUtils.setThrottledClickListener(findViewById(R.id.fluency_play), 1000L, new FluencyClickRouter(this, 0));
        tipGroup = findViewById(R.id.tip_group);
    }

    @Override
    public void setDragSeekbarStatus(boolean b) {

    }

    public FluencyPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int bgColor = ContextCompat.getColor(getContext(), R.color.ui_pop_card_force);
        tipBg = findViewById(R.id.tip_bg);
        ViewUtils.setRoundedBackground(tipBg, bgColor, BrowserUiHelpers.dpToPx(6.0f));
        findViewById(R.id.tip_close).setOnClickListener(this);
        ViewUtils.setThrottledClickListener(findViewById(R.id.fluency_play_btn), 1000L, new PlayClickRouter(this, 0));
        ViewUtils.setThrottledClickListener(findViewById(R.id.fluency_play), 1000L, new ViewClickRouter(this, 1));
        tipGroup = findViewById(R.id.tip_group);
    }
}
