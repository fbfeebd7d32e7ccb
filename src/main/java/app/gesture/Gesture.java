/*
 * Contract of the player gestures: init with context and player, then start before a run of
 * onScroll calls, each returning the new value up to getMaxValue.
 */
package app.gesture;

import android.content.Context;

import app.player.control.PlayerControl;

import com.wellenix.browser.video.control.gesture.PlayGestureState;

/**
 * 手势控制器
 *
 */
public interface Gesture {

    void init(Context context, PlayerControl target);

    void start(PlayGestureState firstState, boolean isRightSide);

    /**
     * 滚动
     *
     * @param distance
     */
    Number onScroll(int distance);

    void reset(PlayGestureState state);

    Number getMaxValue();

    PlayGestureState getState();
}
