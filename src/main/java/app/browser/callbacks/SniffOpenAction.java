/*
 * A deferred Kotlin callback that, when invoked, makes the browser activity sniff the stored
 * video, passing null and false for the remaining arguments, and returns null.
 */
package app.browser.callbacks;

import com.wellenix.browser.XLBrowserActivity;

import kotlin.jvm.functions.Function0;

import app.player.WebVideo;

public final class SniffOpenAction implements Function0 {

    public final XLBrowserActivity activity;
    public final WebVideo updatedInfo;

    public SniffOpenAction(XLBrowserActivity browserActivity, WebVideo webVideo) {
        this.activity = browserActivity;
        this.updatedInfo = webVideo;
    }

    @Override
    public final Object invoke() {
        XLBrowserActivity browserActivity = this.activity;
        WebVideo webVideo = this.updatedInfo;
        XLBrowserActivity.RetainedSession retainedSession = XLBrowserActivity.retainedSession;
        // The video is captured at construction and used as is when the callback fires.
        browserActivity.sniffVideo(webVideo, null, false, false);
        return null;
    }
}
