package app.browser.window;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Opens, on the main screen, the pages that were asked for before it was up
 * (SessionState.pendingTasks).
 */
public class SessionWorker implements Runnable {
    public final WeakReference<Activity> activityRef;

    public SessionWorker(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void start() {
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(this);
        }
    }

    @Override
    public void run() {
        Activity activity = activityRef.get();
        while (activity != null && !activity.isFinishing()) {
            String url;
            synchronized (SessionState.pendingTasks) {
                url = SessionState.pendingTasks.poll();
            }
            if (url == null) {
                return;
            }
            ActiveActivityHolder.openUrl(activity, url, "pending");
        }
    }
}
