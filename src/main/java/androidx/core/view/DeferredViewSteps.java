package androidx.core.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.dialog2.CenterBaseDialog;

import com.solvetia.mobile.R;

/**
 * The app's own deferred view steps, merged under one shrinker name in the first commit: posted by
 * DynamicMainTabLayout when the window count changes on the window tab, the tab's icon and count
 * give a short pulse. Also here: the sniff download sheet hides its duration when the duration
 * could not be read; the cloud-save result dialog, when its download countdown is at 0, has its
 * action pressed for the user, as its "download now" button would be.
 */
public final class DeferredViewSteps implements Runnable {
    private final View tabView;
    private final Fragment sheet;
    private final CenterBaseDialog dialog;

    public DeferredViewSteps(View tabView) {
        this.tabView = tabView;
        this.sheet = null;
        this.dialog = null;
    }

    public DeferredViewSteps(Fragment sheet) {
        this.tabView = null;
        this.sheet = sheet;
        this.dialog = null;
    }

    public DeferredViewSteps(CenterBaseDialog dialog) {
        this.tabView = null;
        this.sheet = null;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (sheet != null) {
            View duration = sheet.getView() == null ? null : sheet.getView().findViewById(R.id.duration_tv);
            if (duration != null) {
                duration.setVisibility(View.GONE);
            }
            return;
        }
        if (dialog != null) {
            View action = dialog.findViewById(R.id.action);
            if (dialog.isShowing() && action != null) {
                action.performClick();
            }
            return;
        }
        pulse(tabView.findViewById(R.id.icon));
        pulse(tabView.findViewById(R.id.text));
    }

    private static void pulse(View view) {
        if (view == null) {
            return;
        }
        ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f))
                .setDuration(300)
                .start();
    }
}
