/*
 * Changes the activity window's brightness from vertical scrolls: the start value comes from the
 * system at init or from the window at start, and each onScroll adds a share of 0 to 255
 * proportional to the scroll over the view height.
 */
package app.gesture;

import android.content.Context;

import app.player.control.PlayerControl;
import app.overlay.ActivityHelper;
import app.util.AppLogger;
import app.util.BrightnessHelper;

import com.wellenix.browser.video.control.gesture.PlayGestureState;

public class BrightnessGesture extends BaseGesture {

    public int startBrightness;

    /**
     * 初始化
     *
     * @param context
     */
    @Override
    public void init(Context context, PlayerControl view) {
        super.init(context, view);

        // If no helper is returned, startBrightness stays 0 until start finds a window value.
        BrightnessHelper bh = BrightnessHelper.fromContext(context);
        if (bh != null) {
            startBrightness = bh.getSystemBrightness();
        }
    }

    @Override
    public void start(PlayGestureState firstState, boolean isRightSide) {
        super.start(firstState, isRightSide);
        // Replaces the system value read in init with the activity's current brightness, where
        // the window has its own (a window that follows the system's reads as -255).
        int windowBrightness = BrightnessHelper.getBrightness(ActivityHelper.getActivity(context));
        if (windowBrightness >= 0) {
            startBrightness = windowBrightness;
        }
    }

    @Override
    public Number onScroll(int distance) {
        if (!enabled) {
            AppLogger.logger.d("IPlayGesture.Bright", "disable skip scroll change");
            return startBrightness;
        }

        if (target == null || viewHeight == 0) {
            return startBrightness;
        }

        // A negative distance raises brightness and a full view height spans 255. Example:
        // viewHeight 1000 and distance -200 give 200 * 255 / 1000 = 51, so a start of 100 becomes
        // 151; integer division truncates toward zero.
        int distanceBrightness = -distance * 255 / viewHeight;
        int newBrightness = startBrightness + distanceBrightness;
        if (newBrightness < 0) {
            newBrightness = 0;
        } else if (newBrightness > 255) {
            newBrightness = 255;
        }
        // The clamped value is applied to the window at once; startBrightness is not updated, so
        // the result depends only on the start value and the given distance.
        BrightnessHelper.setBrightness(newBrightness, ActivityHelper.getActivity(context));
        AppLogger.logger.d("IPlayGesture.Bright", "onScrollChange = " + newBrightness);

        return newBrightness;
    }

    @Override
    public Number getMaxValue() {
        return 255;
    }

    @Override
    public PlayGestureState getState() {
        return PlayGestureState.LIGHT;
    }
}
