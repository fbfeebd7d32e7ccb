package androidx.core.view;

import android.animation.ValueAnimator;

import app.alrenex.ZenvaDexDialog;
import app.resource.OfflineTask;

/**
 * The cloud save dialog's progress step that a shrinker moved here: each animation frame shows
 * its percent in the dialog's progress text and keeps it as the dialog's current percent. Frames
 * for a task other than the one the dialog is bound to are ignored.
 */
public final class CloudSaveProgressListener implements ValueAnimator.AnimatorUpdateListener {
    private final ZenvaDexDialog dialog;
    private final OfflineTask task;

    public CloudSaveProgressListener(ZenvaDexDialog dialog, OfflineTask task) {
        this.dialog = dialog;
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (!dialog.getLastTaskId().isEmpty() && !dialog.getLastTaskId().equals(task.taskId)) {
            return;
        }
        int percent = (Integer) animation.getAnimatedValue();
        dialog.mCurPercent = percent;
        dialog.getBinding6().zenvaDexProgress.setText(percent + "%");
    }
}
