/*
 * The constructor reads the system navigation bar height and registers the object as a global
 * layout listener on the target view. onGlobalLayout first settles a stable full height over 250ms
 * waits, then sets the view's layout height whenever the visible frame height changes. run() is
 * the delayed callback for both the settling step and resetHeight.
 */
package app.web;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Fits a view's height to the visible window frame, e.g. while the soft keyboard is shown.
 */
public class ViewHeightAdjuster
        implements Runnable, ViewTreeObserver.OnGlobalLayoutListener {

    public View target;
    /**
     * Navigation bar height in pixels, or 0 when a resource lookup fails, since any exception is
     * swallowed.
     */
    public final int navBarHeight;
    /**
     * The view's own LayoutParams object, changed in place; requestLayout is what applies the new
     * height.
     */
    public ViewGroup.LayoutParams savedParams;
    /**
     * store full height of view, used to caculate different from actual height.
     */
    public int fullHeight;

    /**
     * Last visible frame height handled; an unchanged frame causes no relayout.
     */
    public int lastVisibleHeight;
    public int candidateHeight;
    public long candidateSince;

    public ViewHeightAdjuster(Activity activity, int targetViewId) {
        int navHeight = 0;
        try {
            int id = activity.getResources().getIdentifier(
                    "config_showNavigationBar",
                    "bool",
                    "android"
            );
            if (id != 0) {
                id = activity.getResources().getIdentifier(
                        "navigation_bar_height",
                        "dimen",
                        "android"
                );
                navHeight = activity.getResources().getDimensionPixelSize(id);
            }
        } catch (Exception e) {
            // ignored
        }
        navBarHeight = navHeight;
        target = activity.findViewById(targetViewId);
        ViewTreeObserver vto = target.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(this);
    }

    /**
     * A positive delay posts run() instead, which resets only once settling has finished; zero or
     * less clears fullHeight and savedParams so the next layout settles again, and restores
     * MATCH_PARENT.
     */
    public void resetHeight(long delay) {
        target.removeCallbacks(this);
        if (delay > 0) {
            target.postDelayed(this, delay);
        } else {
            // reset
            fullHeight = 0;
            savedParams = null;
            ViewGroup.LayoutParams params = target.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            target.setLayoutParams(target.getLayoutParams());
        }
    }

    @Override
    public void onGlobalLayout() {
        if (fullHeight == 0) {
            // the measured height is taken as full height only once it stays
            // the same over a 250ms wait
            int height = target.getMeasuredHeight();
            // Trace: the first layout stamps candidateSince and posts run after 250ms; run forces
            // a layout, which records 1800 as candidateHeight; a later layout still measuring 1800
            // settles fullHeight to 1800.
            if (candidateHeight != 0 && candidateHeight == height) {
                fullHeight = candidateHeight;
                candidateHeight = 0;
                candidateSince = 0;
            } else {
                // Layouts within 250ms of the stamp return early; after that, the current height
                // becomes the new candidate and another wait is scheduled.
                if (candidateSince != 0) {
                    long now = System.currentTimeMillis();
                    boolean isTimeout = (now - candidateSince) >= 250;
                    if (isTimeout) {
                        candidateHeight = height;
                    } else {
                        // duplicate update, ignored during candidate phase
                        return;
                    }
                }
                candidateSince = System.currentTimeMillis();
                // removeCallbacks
                target.removeCallbacks(this);
                target.postDelayed(this, 250);
            }
        }
        if (fullHeight == 0) {
            return;
        }
        if (savedParams == null) {
            savedParams = target.getLayoutParams();
        }
        Rect r = new Rect();
        target.getWindowVisibleDisplayFrame(r);
        // Example: with fullHeight 1800, a visible height of 1000 gives a diff of 800, above 450,
        // so the height becomes 1000 plus navBarHeight; a visible height of 1700 gives a diff of
        // 100, so the height is restored to 1800.
        int visibleHeight = r.bottom - r.top;
        if (visibleHeight != lastVisibleHeight) {
            lastVisibleHeight = visibleHeight;
            int diff = fullHeight - visibleHeight;
            // A quarter of the full height is the threshold, so small frame changes such as a
            // status bar toggle keep the full height.
            if (diff > (fullHeight / 4)) {
                // keyboard shown
                savedParams.height = fullHeight - diff + navBarHeight;
            } else {
                // keyboard hide
                savedParams.height = fullHeight;
            }
            // Needed because the params were mutated in place rather than passed back through
            // setLayoutParams.
            target.requestLayout();
        }
    }

    @Override
    public void run() {
        // While settling, only a fresh layout pass is needed so that onGlobalLayout can compare
        // heights again; otherwise run acts as the delayed reset.
        if (candidateSince != 0) {
            target.requestLayout();
        } else {
            resetHeight(0);
        }
    }
}
