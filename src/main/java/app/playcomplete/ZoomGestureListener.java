/*
 * Resizes the floating window with a pinch gesture, keeping a 16:9 shape. While a scale gesture
 * runs, it sets the manager's isPrepared flag, which makes the drag listener skip moving the
 * window.
 */
package app.playcomplete;

import android.view.ScaleGestureDetector;
import android.view.WindowManager;

import app.util.AppLogger;

import com.wellenix.downloadproviderplayer.ui.popupwindow.FloatWindowManager;

public class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final FloatWindowManager player;


    public ZoomGestureListener(FloatWindowManager player) {
        super();
        this.player = player;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        FloatWindowManager bxbbOverlayService2 = FloatWindowManager.currentInstance;
        AppLogger.instance.debug("a", "onScaleBegin");
        this.player.isPrepared = true;
        return super.onScaleBegin(detector);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        FloatWindowManager bxbbOverlayService2 = FloatWindowManager.currentInstance;
        AppLogger.instance.debug("a", "onScaleEnd");
        this.player.isPrepared = false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        FloatWindowManager bxbbOverlayService2 = FloatWindowManager.currentInstance;
        AppLogger.instance.debug("a", "onScale");
        // This holds the new width in pixels: the step's scale factor times the current window
        // width.
        float scaleFactor = detector.getScaleFactor() * this.player.layoutParams.width;
        FloatWindowManager bxbbOverlayService22 = this.player;
        // Steps that would shrink the width below 40% of shortSide are dropped. Returning true
        // makes the detector treat the step as used, so the next factor is measured from the
        // current finger spread.
        if (scaleFactor < bxbbOverlayService22.shortSide * 0.4d) {
            return true;
        }
        // Widths over the display width are clamped to it.
        if (scaleFactor > bxbbOverlayService22.appContext.getResources().getDisplayMetrics().widthPixels) {
            scaleFactor = this.player.appContext.getResources().getDisplayMetrics().widthPixels;
        }
        FloatWindowManager bxbbOverlayService23 = this.player;
        WindowManager.LayoutParams layoutParams = bxbbOverlayService23.layoutParams;
        layoutParams.width = (int) scaleFactor;
        // For example, a width of 600 and a factor of 1.2 give 720 by 405. With a shortSide of
        // 1080, the minimum width is 432.
        layoutParams.height = (int) ((scaleFactor * 9.0f) / 16.0f);
        bxbbOverlayService23.windowManager.updateViewLayout(bxbbOverlayService23.floatWindowView, layoutParams);
        return true;
    }
}
