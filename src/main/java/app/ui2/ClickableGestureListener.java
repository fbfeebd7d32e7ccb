/*
 * Turns single taps seen by a gesture detector into calls on the layout's own gestureListener,
 * when one is set.
 */
package app.ui2;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.wellenix.uikit.widget.ClickableRelativeLayout;

public class ClickableGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ClickableRelativeLayout layout;

    public ClickableGestureListener(ClickableRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (layout.gestureListener != null) {
            layout.gestureListener.onSingleTapUp(e);
        }
        // Returns true even when no listener is set, so the tap still counts as handled.
        return true;
    }
}
