package com.wellenix.browser.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.billingclient.api.DataAndContextHelpers;
import com.wellenix.downloadproviderplayer.util.VodSpeedRate;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.player.control.PlayerControl;

/**
 * A player that shows the video in a web view of its own: the video's address is loaded with the
 * page as its referrer, and play, pause, seek and rate go to the page's video element by script.
 * The element is not asked back: duration and position read 0.
 */
public class XLWebViewPlayer extends FrameLayout implements PlayerControl {
    public final WebView webView;
    public String playUrl;
    public String pageUrl;
    public int currentPlayState;

    @SuppressLint("SetJavaScriptEnabled")
    public XLWebViewPlayer(@NonNull Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Loads playUrl again, sent with pageUrl as the referrer. */
    public void reloadVideo(String playUrl, String pageUrl) {
        this.playUrl = playUrl;
        this.pageUrl = pageUrl;
        Map<String, String> headers = new HashMap<>();
        if (pageUrl != null) {
            headers.put("Referer", pageUrl);
        }
        currentPlayState = 4;
        webView.loadUrl(playUrl, headers);
    }

    private void runOnVideo(String statement) {
        webView.evaluateJavascript("(function(){var v=document.querySelector('video');if(v){" + statement + "}})()", null);
    }

    @Override
    public boolean start() {
        runOnVideo("v.play();");
        currentPlayState = 2;
        return true;
    }

    @Override
    public void prepare() {
        if (playUrl != null) {
            reloadVideo(playUrl, pageUrl);
        }
    }

    @Override
    public void pause() {
        runOnVideo("v.pause();");
        currentPlayState = 3;
    }

    @Override
    public void reset() {
        webView.stopLoading();
        currentPlayState = 0;
    }

    @Override
    public int getCurrentPlayState() {
        return currentPlayState;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return webView.getWidth();
    }

    @Override
    public int getVideoHeight() {
        return webView.getHeight();
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void seekTo(boolean showLoading, long position) {
        runOnVideo("v.currentTime=" + position / 1000.0 + ";");
    }

    @Override
    public boolean isPlaying() {
        return currentPlayState == 2;
    }

    @Override
    public boolean isPictureInPicture() {
        Activity activity = DataAndContextHelpers.findActivity(getContext());
        return activity != null && activity.isInPictureInPictureMode();
    }

    @Override
    public boolean isBuffering() {
        return currentPlayState == 6;
    }

    @Override
    public String formatTime(int time) {
        int seconds = time / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void stop() {
        pause();
        currentPlayState = 0;
    }

    /** Stops the page and frees the web view; the player can't be used after this. */
    @Override
    public void destroy() {
        webView.stopLoading();
        removeView(webView);
        webView.destroy();
        currentPlayState = 0;
    }

    @Override
    public boolean setPlaybackRate(VodSpeedRate speedRate) {
        runOnVideo("v.playbackRate=" + speedRate.getRateValue() + ";");
        return true;
    }

    @Override
    public int switchSource(String url, int delayMs, String title) {
        reloadVideo(url, pageUrl);
        return 0;
    }
}
