/*
 * Default gesture with the IDLE state: it keeps the context and player target and, at start, the
 * enabled flag and view size that subclasses use to scale scroll distances into values. Its own
 * onScroll and getMaxValue return 0.
 */
package app.gesture;

import android.content.Context;
import android.view.View;

import app.player.control.PlayerControl;
import app.util.ScreenUtil;

import com.wellenix.browser.video.control.gesture.PlayGestureState;

public class BaseGesture implements Gesture {

    public Context context;
    public PlayerControl target;
    public boolean enabled;

    public int viewHeight;
    public int viewWidth;

    @Override
    public void init(Context context, PlayerControl target) {
        this.context = context;
        this.target = target;
    }

    @Override
    public void start(PlayGestureState firstState, boolean isRightSide) {
        // Only a start on the right side enables the gesture; subclasses check enabled in onScroll
        // before changing anything.
        this.enabled = isRightSide;
        if (this.target != null) {
            // The target must be a View for this cast; a size of 0, as before layout, falls back
            // to the screen size below so the subclasses' divisions get a real size.
            this.viewHeight = ((View) target).getHeight();
            this.viewWidth = ((View) target).getWidth();
        }
        if (viewHeight == 0) {
            viewHeight = ScreenUtil.getScreenHeight();
        }

        if (viewWidth == 0) {
            viewWidth = ScreenUtil.getScreenWidth();
        }
    }

    /**
     * 滑动
     *
     * @param distance
     * @return 新的值
     */
    @Override
    public Number onScroll(int distance) {
        return 0;
    }

    @Override
    public void reset(PlayGestureState state) {

    }

    @Override
    public PlayGestureState getState() {
        return PlayGestureState.IDLE;
    }

    @Override
    public Number getMaxValue() {
        return 0;
    }
}
