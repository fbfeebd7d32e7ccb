/*
 * Adds gesture input to the player view contract: a gesture state is set and ended, and touch,
 * scroll, seek, seek progress and long presses are passed to the view.
 */
package video.player;

import android.view.MotionEvent;

import com.wellenix.browser.video.control.gesture.PlayGestureState;

public interface GestureVideoPlayerView extends VideoPlayerView2 {
    void setGestureState(PlayGestureState playGestureState);

    void handleTouch(MotionEvent motionEvent);

    void endGesture(PlayGestureState playGestureState);

    void onGestureScroll(int dx, int dy);

    void onGestureSeek(int delayTime, int currentPosition);

    void onSeekProgress(long seekPosition, long duration);

    void onLongPress(MotionEvent motionEvent);

}
