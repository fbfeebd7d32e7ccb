package androidx.activity;

import app.alrenex.CreateTaskDialog;
import app.alrenex.CreateTaskOptionsDialog;
import app.player.controller.FirstFrameListener;
import app.util.AppLogger;
import com.solvetia.mobile.download.CreateTaskType;
import video.player.VideoPlayerView2;

/**
 * The app's own step (under this name in the first commit): a player control (the lock view) hides
 * again; the create-task sheet's general download closes the sheet and opens the general download's
 * link dialog; the player's first frame is reported once, in the background, as its first error is.
 */
public final class c_2 implements Runnable {
    private final Object component;

    public c_2(VideoPlayerView2 component) {
        this.component = component;
    }

    public c_2(CreateTaskOptionsDialog dialog) {
        this.component = dialog;
    }

    public c_2(FirstFrameListener listener) {
        this.component = listener;
    }

    @Override
    public void run() {
        if (component instanceof FirstFrameListener) {
            AppLogger.logger.d("VodPlayerController", "onFirstFrameRender, report first frame");
            return;
        }
        if (component instanceof CreateTaskOptionsDialog) {
            CreateTaskOptionsDialog dialog = (CreateTaskOptionsDialog) component;
            dialog.dismiss();
            if (dialog.getCallback() != null) {
                new CreateTaskDialog(dialog.getContext(), CreateTaskType.GENERAL_DOWNLOAD, "task_pop",
                        dialog.getCallback()).show();
            }
            return;
        }
        ((VideoPlayerView2) component).startAnimation(false, null);
    }
}
