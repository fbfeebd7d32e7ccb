/*
 * Keeps one instance of each gesture and makes current the one whose getState matches a requested
 * state.
 */
package app.gesture;

import com.wellenix.browser.video.control.gesture.PlayGestureState;

import java.util.ArrayList;
import java.util.List;

public class GestureManager {

    public static class Holder {
        public static GestureManager instance = new GestureManager();
    }

    public final List<Gesture> gestures;
    public Gesture current;

    private GestureManager() {
        gestures = new ArrayList<>();
        gestures.add(new BaseGesture());
        gestures.add(new VolumeGesture());
        gestures.add(new BrightnessGesture());
        gestures.add(new PositionGesture());
    }

    /**
     * Each listed gesture has a distinct state, so at most one matches; with no match current
     * keeps its previous value.
     */
    public void select(PlayGestureState state) {
        for (Gesture gesture : gestures) {
            if (gesture.getState() == state)
                current = gesture;
        }
    }

    /**
     * current starts null, so a select that matched must come first.
     */
    public PlayGestureState getCurrentState() {
        return current.getState();
    }
}
