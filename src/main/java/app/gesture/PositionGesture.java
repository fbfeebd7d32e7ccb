/*
 * Computes a seek position from horizontal scrolls, scaled by the player's duration and the view
 * width; it returns the position and does not seek.
 */
package app.gesture;

import com.wellenix.browser.video.control.gesture.PlayGestureState;

import app.util.AppLogger;

public class PositionGesture extends BaseGesture {

    public long startPosition;

    @Override
    public void start(PlayGestureState firstState, boolean isRightSide) {
        super.start(firstState, isRightSide);
        if (this.target != null) {
            startPosition = this.target.getCurrentPosition();
        }
    }

    @Override
    public Number onScroll(int distance) {
        if (!enabled) {
            AppLogger.logger.d("IPlayGesture.Position", "disable skip scroll change");
            return 0L;
        }
        if (target == null) {
            return 0L;
        }

        // With no known duration the current position is returned unchanged.
        if (target.getDuration() <= 0 || viewWidth == 0) {
            return target.getCurrentPosition();
        }

        long duration = getMaxValue().longValue();
        long offsetDuration;
        // Longer media move less per pixel: a full view width covers half the duration below
        // 180000, a fifth below 3600000 and a tenth above. Example: duration 120000, viewWidth
        // 1000 and distance 500 give 500 * 120000 / 2000 = 30000, so a start of 10000 becomes
        // 40000.
        if (duration < 180000) {
            offsetDuration = distance * duration / (2L * viewWidth);
        } else if (duration < 3600000) {
            offsetDuration = distance * duration / (5L * viewWidth);
        } else {
            offsetDuration = distance * duration / (10L * viewWidth);
        }

        long newPosition = offsetDuration + startPosition;

        if (newPosition > duration) {
            newPosition = duration;
        }
        if (newPosition < 0) {
            newPosition = 0;
        }
        return newPosition;
    }

    @Override
    public PlayGestureState getState() {
        return PlayGestureState.POSITION;
    }

    @Override
    public Long getMaxValue() {
        if (target != null) {
            return target.getDuration();
        }
        return 0L;
    }
}
