/*
 * Moves a highlight band across an XHighlightScanImageView by animating the property
 * startHighlightOffset. ObjectAnimator resolves that property to setStartHighlightOffset, which
 * forwards the value to the view. startAnimation works out the travel from the view size, the tilt
 * angle, and the band width and mode taken from the host's HighlightDraw. An attach listener
 * cancels the animator when the view is detached and starts it again when the view is reattached.
 */
package ui.highlight;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.wellenix.uikit.widget.xhightlightscanview.XHighlightScanImageView;

public class HighlightScanAnimator {

    public final HighlightScanHost host;

    public final HighlightView view;
    public int repeatCount = 0;
    public int repeatMode = ObjectAnimator.RESTART;
    public TimeInterpolator interpolator = new DecelerateInterpolator();
    public boolean paused = false;
    public float angle = 0.f;

    public long duration;
    public ObjectAnimator animator;
    public boolean started;

    /**
     * viewWrapper is cast to XHighlightScanImageView throughout, so it must be one.
     */
    public HighlightScanAnimator(HighlightScanHost host, HighlightView viewWrapper) {
        this.host = host;
        this.view = viewWrapper;
        ((XHighlightScanImageView) view).addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (animator != null && !animator.isStarted()) {
                    animator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (animator != null) {
                    // Listeners are removed before cancel, so no end or cancel callbacks run while
                    // the view goes away.
                    animator.removeAllListeners();
                    animator.cancel();
                }
            }
        });
    }

    /**
     * abs makes a negative angle behave like the matching positive one in all three trig helpers.
     */
    public final double getCosAngle() {
        return Math.cos(Math.toRadians(Math.abs(angle)));
    }

    public float getHighlightWidth() {
        return host.getHighlightDraw().offset;
    }

    public int getHighlightMode() {
        return host.getHighlightDraw().mode;
    }

    public final int getViewWidth() {
        return ((XHighlightScanImageView) view).getWidth();
    }

    public final double getSinAngle() {
        return Math.sin(Math.toRadians(Math.abs(angle)));
    }

    public void startAnimation() {
        // The start values given here are overwritten by setFloatValues below, and an existing
        // animator is cancelled and reused.
        if (animator == null) {
            final int width = getViewWidth();
            animator = ObjectAnimator.ofFloat(this, "startHighlightOffset", -getHighlightWidth(), getHighlightWidth() + width);
        } else {
            animator.cancel();
        }

        // Width and height are 0 before layout, so call this only once the view has been measured.
        final int width = getViewWidth();
        final int height = ((XHighlightScanImageView) view).getHeight();
        float offset;
        // half of the scanned side and the distance the tilted highlight needs to leave the view
        double half;
        double reach;
        // reach is how far from the centre the tilted band must travel to clear the view. For
        // example, with width 200, height 100 and angle 45, projected is 100, which is not below
        // 50, so reach = 50/sin45 + cos45*50 ≈ 106.07 and offset ≈ 6.07. At angle 0, reach equals
        // half and offset is 0.
        if (getHighlightMode() == 2 || getHighlightMode() == 1) {
            // 横向扫描
            half = width / 2.0;
            double projected = getTanAngle() * width / 2.0;
            if (projected < height / 2.0f) {
                reach = half / getCosAngle() + getSinAngle() * (height / 2.0 - projected);
            } else {
                double edge = height / 2.0;
                reach = edge / getSinAngle() + getCosAngle() * ((projected - edge) / getTanAngle());
            }
        } else {
            // 纵向扫描
            half = height / 2.0;
            double projected = getTanAngle() * height / 2.0;
            if (projected < width / 2.0f) {
                reach = half / getCosAngle() + getSinAngle() * (width / 2.0 - projected);
            } else {
                double edge = width / 2.0;
                reach = edge / getSinAngle() + getCosAngle() * ((projected - edge) / getTanAngle());
            }
        }
        offset = (float) (reach - half);
        // Every mode outside 2, 3 and 4 takes the last branch and scans left to right across the
        // width.
        if (getHighlightMode() == 2) {// 横向居中，向左扫描
            animator.setFloatValues(width + offset, -(getHighlightWidth() + offset));
        } else if (getHighlightMode() == 3) {// 纵向居中，向下扫描
            animator.setFloatValues(-(getHighlightWidth() + offset), height + offset);
        } else if (getHighlightMode() == 4) {// 纵向居中，向上扫描
            animator.setFloatValues(height + offset, -(getHighlightWidth() + offset));
        } else {
            animator.setFloatValues(-(getHighlightWidth() + offset), width + offset);
        }

        // duration has no default assignment, so it stays 0 until a caller sets it, and a
        // repeatCount of 0 plays the scan once.
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.setRepeatCount(repeatCount);
        animator.setRepeatMode(repeatMode);
        animator.start();
    }

    /** The property that the animator moves: where the band starts. */
    public void setStartHighlightOffset(float offset) {
        ((XHighlightScanImageView) view).setStartHighlightOffset(offset);
    }

    public final double getTanAngle() {
        return Math.tan(Math.toRadians(Math.abs(angle)));
    }
}
