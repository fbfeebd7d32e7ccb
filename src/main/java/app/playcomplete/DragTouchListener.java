/*
 * Moves the floating window as a finger drags it. Each event first goes to the manager's scale and
 * gesture detectors. Drags are skipped while the isPrepared flag is set, which the zoom listener
 * in this package sets between scale begin and scale end.
 */
package app.playcomplete;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.wellenix.downloadproviderplayer.ui.popupwindow.FloatWindowManager;

/**
 * Handles drag-to-move for the floating window.
 */
public class DragTouchListener implements View.OnTouchListener {
    public float downX;
    public float downY;
    public final FloatWindowManager player;
    public final int offsetY;

    public DragTouchListener(FloatWindowManager player, int offsetY) {
        this.player = player;
        this.offsetY = offsetY;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.player.scaleGestureDetector.onTouchEvent(event);
        this.player.gestureDetector.onTouchEvent(event);
        if (this.player.isPrepared) {
            return true;
        }
        float rawX = event.getRawX();
        float rawY = event.getRawY() - ((float) this.offsetY);
        int action = event.getAction();
        // Other actions are consumed without moving the window.
        if (action == MotionEvent.ACTION_DOWN) {
            // Remembers where inside the view the finger went down, so the window keeps that grab
            // point under the finger.
            this.downX = event.getX();
            this.downY = event.getY();
            return true;
        }
        if (action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        FloatWindowManager bxbbOverlayService2 = this.player;
        WindowManager.LayoutParams layoutParams = bxbbOverlayService2.layoutParams;
        // For example, a touch down at view x 30 followed by a raw x of 230 gives a window x of
        // 200. Y works the same way after offsetY is subtracted from the raw value.
        layoutParams.x = (int) (rawX - this.downX);
        layoutParams.y = (int) (rawY - this.downY);
        bxbbOverlayService2.windowManager.updateViewLayout(bxbbOverlayService2.floatWindowView, layoutParams);
        return true;
    }
}
