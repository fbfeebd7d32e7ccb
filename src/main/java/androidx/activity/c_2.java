package androidx.activity;

import app.alrenex.CreateTaskDialog;
import app.alrenex.CreateTaskOptionsDialog;
import com.solvetia.mobile.download.CreateTaskType;
import com.solvetia.mobile.homepage.HomePageMainFragment;
import video.player.VideoPlayerView2;

/**
 * The app's own step (under this name in the first commit): a player control (the lock view) hides
 * again; the create-task sheet's general download closes the sheet and opens the general download's
 * link dialog; the home page's selected tab is drawn again after the browser's window changed.
 */
public final class c_2 implements Runnable {
    private final Object component;

    public c_2(VideoPlayerView2 component) {
        this.component = component;
    }

    public c_2(CreateTaskOptionsDialog dialog) {
        this.component = dialog;
    }

    public c_2(HomePageMainFragment fragment) {
        this.component = fragment;
    }

    @Override
    public void run() {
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
