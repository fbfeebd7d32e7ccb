package app.resource2;

import android.view.View;

import functional.Function1;

/**
 * The action runs only while the shared ViewUtils.clickLocked flag is false, and running it sets the
 * flag. This state is shared through ViewUtils, not kept per listener.
 */
public final class DebouncedClickListener implements View.OnClickListener {
    public final Function1 action;
    public final View clickView;
    public final long delayMillis;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Function1 action = this.action;
        View clickView = this.clickView;
        long delayMillis = this.delayMillis;
        if (!ViewUtils.clickLocked) {
            ViewUtils.clickLocked = true;
            action.invoke(view);
        }
        Runnable runnable = ViewUtils.task;
        // Removing before reposting restarts the delay on each click, so only the last click's
        // ViewUtils.task is left pending.
        clickView.removeCallbacks(runnable);
        clickView.postDelayed(runnable, delayMillis);
    }

    public DebouncedClickListener(Function1 action, View clickView, long delayMillis) {
        this.action = action;
        this.clickView = clickView;
        this.delayMillis = delayMillis;
    }
}
