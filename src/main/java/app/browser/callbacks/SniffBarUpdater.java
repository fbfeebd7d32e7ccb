/*
 * A Function applied to an Integer status that shows or hides the tip bar for a sniffed video in
 * the activity's top container. It ignores repeat updates for the same video URL while the web
 * view has a previous video but none that is playable. On show it creates or reuses a tagged
 * SniffPlayerTipBar and reports a show event. On hide it asks the page, through JavaScript, to
 * pause the video. apply always returns null.
 */
package app.browser.callbacks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.arch.core.util.Function;

import app.player.VideoCallbacks;
import app.player.WebVideo;
import app.util.AppLogger;

import com.wellenix.browser.SniffWebView;
import com.wellenix.browser.XLBrowserActivity;
import com.wellenix.browser.XLBrowserFragment;
import com.wellenix.browser.video.ui.SniffPlayerTipBar;
import com.wellenix.service.IHubble;
import com.wellenix.service.XLServiceProvider;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;

import java.util.Objects;

public final class SniffBarUpdater implements Function {
    public final WebVideo playerInfo;
    public final boolean showBar;
    public final XLBrowserActivity activity;


    public SniffBarUpdater(XLBrowserActivity browserActivity, WebVideo webVideo, SniffResult sniffResult, boolean fromSniff, boolean show) {
        this.activity = browserActivity;
        this.playerInfo = webVideo;
        this.showBar = show;
    }

    @Override
    public final Object apply(Object input) {
        XLBrowserActivity browserActivity = this.activity;
        WebVideo webVideo = this.playerInfo;
        boolean show = this.showBar;
        // The input must be an Integer; a null input throws NullPointerException at the getClass
        // call below.
        Integer status = (Integer) input;
        XLBrowserActivity.RetainedSession retainedSession = XLBrowserActivity.retainedSession;
        Objects.requireNonNull(browserActivity);
        status.getClass();
        ViewGroup container = browserActivity.paddingTop;
        WebVideo sharedVideo = SniffPlayerTipBar.sharedListener;
        // Without the top container, the call only logs.
        if (container != null) {
            // Work happens only when the web view implements VideoCallbacks; it is then used as a
            // SniffWebView.
            if (browserActivity.getWebView() instanceof VideoCallbacks) {
                SniffWebView sniffWebView = (SniffWebView) browserActivity.getWebView();
                boolean ignore;
                if (webVideo != null) {
                    String url = webVideo.url;
                    // An empty URL never counts as the same URL, so it is never suppressed.
                    boolean sameUrl = !TextUtils.isEmpty(url) && url.equals(browserActivity.lastUrl);
                    // Same url while the page still has no playable video: nothing to update
                    if (!(sniffWebView.findPlayableVideo() == null && sniffWebView.lastVideo != null) || !sameUrl) {
                        // The URL is remembered only when the update is not ignored. Example: with
                        // URL A and no playable video but a lastVideo, a second A is ignored,
                        // while B is accepted and stored.
                        browserActivity.lastUrl = url;
                        ignore = false;
                    } else {
                        AppLogger.logTarget.w("SniffPlayerTipBar", "setSniffPlayerStatus same ignore");
                        ignore = true;
                    }
                } else if (webVideo == null || !((Object) browserActivity instanceof XLBrowserFragment)) {
                    // With no video the update is never ignored, and nothing is remembered.
                    ignore = false;
                } else {
                    XLBrowserFragment browserFragment = (XLBrowserFragment) (Object) browserActivity;
                    String url = webVideo.url;
                    boolean sameUrl = !TextUtils.isEmpty(url) && url.equals(browserFragment.currentVideoUrl);
                    if (!(sniffWebView.findPlayableVideo() == null && sniffWebView.lastVideo != null) || !sameUrl) {
                        browserFragment.currentVideoUrl = url;
                        ignore = false;
                    } else {
                        AppLogger.logTarget.w("SniffPlayerTipBar", "setSniffPlayerStatus same ignore");
                        ignore = true;
                    }
                }
                if (!ignore) {
                    // A given video also becomes the shared SniffPlayerTipBar listener; without a
                    // video, videoId stays null.
                    String videoId = webVideo != null ? (SniffPlayerTipBar.sharedListener = webVideo).videoId : null;
                    // The bar is found by tag, so repeated calls reuse one view.
                    SniffPlayerTipBar sniffPlayerTipBar = (SniffPlayerTipBar) container.findViewWithTag("SniffPlayerTipBar");
                    boolean hide = !show;
                    if (hide) {
                        if (!TextUtils.isEmpty(videoId)) {
                            Objects.requireNonNull(sniffWebView);
                            // Backslashes are escaped first so that the backslashes added for
                            // quotes are not doubled. For example, a'b becomes a\'b, which cannot
                            // end the JavaScript string literal.
                            String escapedId = videoId.replace("\\", "\\\\").replace("'", "\\'");
                            sniffWebView.loadUrl("javascript:doVideoPause('" + escapedId + "')");
                        }
                    } else {
                        if (sniffPlayerTipBar == null) {
                            sniffPlayerTipBar = new SniffPlayerTipBar(container.getContext());
                            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                            container.addView(sniffPlayerTipBar, -1, -2);
                            sniffPlayerTipBar.setTag("SniffPlayerTipBar");
                        }
                        // The activity receives the bar's tip events; this is reassigned on every
                        // show.
                        sniffPlayerTipBar.tipListener = browserActivity;

                        // The show event is reported on every show, not only when the bar is
                        // created.
                        IHubble hubble = (IHubble) XLServiceProvider.getDefault(container.getContext()).getService("hubble");
                        if (hubble != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ATTRIBUTE", "online_site_play_put_away_toast_show");
                            hubble.onEvent("android_play", bundle);
                        }
                    }
                    if (sniffPlayerTipBar != null) {
                        // Hiding never creates a bar.
                        sniffPlayerTipBar.setVisibility(hide ? View.GONE : View.VISIBLE);
                    }
                    // The logged value is the hide flag, despite the "show" label.
                    String message = "checkSniffBarShow player show = " + hide;
                    AppLogger.logTarget.d("SniffPlayerTipBar", message);
                }
            }
        } else {
            AppLogger.logTarget.d("SniffPlayerTipBar", "checkSniffBarShow player null");
        }
        return null;
    }

}
