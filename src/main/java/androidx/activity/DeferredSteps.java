package androidx.activity;

import android.util.Log;

import app.alrenex.CreateTaskDialog;
import app.alrenex.CreateTaskOptionsDialog;
import app.config4.RemoteConfig;
import app.context.AppContext;
import app.player.controller.FirstFrameListener;
import app.util.AppLogger;
import com.solvetia.mobile.download.CreateTaskType;
import com.solvetia.mobile.homepage.HomePageMainFragment;
import video.player.VideoPlayerView2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's own step (under this name in the first commit): a player control (the lock view) hides
 * again; the create-task sheet's general download closes the sheet and opens the general download's
 * link dialog; the player's first frame is reported once, off the main thread; a config that the
 * debug screen saved to its file is read back and applied; the home page's selected tab is drawn
 * again after the browser's window changed.
 */
public final class DeferredSteps implements Runnable {
    private final Object component;

    public DeferredSteps(VideoPlayerView2 component) {
        this.component = component;
    }

    public DeferredSteps(CreateTaskOptionsDialog dialog) {
        this.component = dialog;
    }

    public DeferredSteps(FirstFrameListener listener) {
        this.component = listener;
    }

    public DeferredSteps(RemoteConfig config) {
        this.component = config;
    }

    public DeferredSteps(HomePageMainFragment fragment) {
        this.component = fragment;
    }

    @Override
    public void run() {
        if (component instanceof FirstFrameListener) {
            AppLogger.INSTANCE.d("VodPlayerController", "onFirstFrameRender, report first frame");
            return;
        }
        if (component instanceof RemoteConfig) {
            RemoteConfig config = (RemoteConfig) component;
            File saved = new File(AppContext.context.getCacheDir(), config.fileName);
            try {
                config.handleResult(true, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                Log.w("AbsConfig", "saved config unreadable: " + e);
            }
            return;
        }
        if (component instanceof HomePageMainFragment) {
            HomePageMainFragment fragment = (HomePageMainFragment) component;
            fragment.tabAdapter.notifyItemChanged(fragment.tabAdapter.selectedPosition);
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
