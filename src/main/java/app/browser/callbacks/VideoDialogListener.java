/*
 * Shows or hides an AddingTipDialog from a service result. A successful "action.show" first leaves
 * fullscreen video playback unless the extras set "forUpdate", then shows the dialog in the
 * pan_adding_container keyed by the numeric id. "action.hide" hides the dialog with that id,
 * whatever the result code.
 */
package app.browser.callbacks;

import android.os.Bundle;
import android.widget.FrameLayout;

import app.floatwindow.AddingTipDialog;

import com.wellenix.browser.XLBrowserActivity;
import com.wellenix.browser.video.ui.VideoPlayerView;
import com.wellenix.service.IOpResult;
import com.wellenix.service.OpResult;

public class VideoDialogListener extends OpResult {
    public final XLBrowserActivity activity;

    public VideoDialogListener(XLBrowserActivity browserActivity, boolean sticky) {
        super(sticky);
        this.activity = browserActivity;
    }

    @Override
    public void onResult2(int code, String message, Bundle bundle) {
        super.onResult2(code, message, bundle);
        String action = bundle.getString("action", "");
        // The id must be decimal integer text; the "" default makes Integer.valueOf throw
        // NumberFormatException.
        String id = bundle.getString("id", "");
        if (code == 0 && "action.show".equals(action)) {
            IOpResult callback = IOpResult.Stub.asInterface(bundle.getBinder("callback"));
            String title = bundle.getString("title");
            // Bundle.getBundle returns null when "extras" is missing, so the next line then throws
            // NullPointerException.
            Bundle extras = bundle.getBundle("extras");
            if (!extras.getBoolean("forUpdate")) {
                VideoPlayerView playerView = VideoPlayerView.findInContainer(activity.audioReader);
                // Fullscreen is exited only when a player exists in audioReader and is currently
                // playing fullscreen.
                if (playerView != null && playerView.isFullscreenPlaying()) {
                    playerView.exitFullscreenMode();
                }
            }
            // The proxy callback lets the dialog report back to the sender.
            AddingTipDialog.show(activity.pan_adding_container, Integer.valueOf(id), title, extras, callback);
        }
        // The hide path does not check the result code.
        if ("action.hide".equals(action)) {
            Bundle extras = bundle.getBundle("extras");
            FrameLayout layout = activity.pan_adding_container;
            AddingTipDialog.hide(Integer.valueOf(id), extras);
        }
    }
}
