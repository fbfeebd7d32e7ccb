package com.wellenix.browser.video.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellenix.browser.video.control.gesture.PlayGestureState;

import java.util.ArrayList;
import java.util.List;

import app.gesture.Gesture;
import app.gesture.GestureManager;
import video.player.GestureVideoPlayerView;
import video.player.VideoPlayerView2;

/**
 * The page video's controller. A tap on the video shows or hides the controls (while locked, it
 * shows the lock again). Unless locked, a double tap seeks 5 s by screen half, a long press plays
 * at 2x until let go, and a swipe drives a gesture of GestureManager: sideways the position, up or
 * down the volume on the right half and the brightness on the left. The components that show
 * gestures (GestureVideoPlayerView) are handed each step.
 */
public class StandardVideoController extends BaseVideoController {
    private final GestureDetector detector;
    /** The swipe's gesture; IDLE while none runs. */
    private PlayGestureState gestureState = PlayGestureState.IDLE;
    private boolean longPressing;

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isLocked()) {
                    setLocked(true);
                } else {
                    toggleControls();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (GestureVideoPlayerView view : gestureViews()) {
                    view.handleTouch(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                for (GestureVideoPlayerView view : gestureViews()) {
                    view.onLongPress(e);
                    longPressing = true;
                }
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent e, float distanceX, float distanceY) {
                List<GestureVideoPlayerView> views = gestureViews();
                if (down == null || views.isEmpty()) {
                    return false;
                }
                float dx = e.getX() - down.getX();
                float dy = e.getY() - down.getY();
                GestureManager manager = GestureManager.Holder.instance;
                if (gestureState == PlayGestureState.IDLE) {
                    gestureState = Math.abs(dx) >= Math.abs(dy) ? PlayGestureState.POSITION
                            : down.getX() * 2 > getWidth() ? PlayGestureState.VOLUME : PlayGestureState.LIGHT;
                    manager.select(gestureState);
                    manager.current.init(getContext(), controlWrapper.player);
                    // true: the swipe changes what its gesture drives.
                    manager.current.start(gestureState, true);
                    for (GestureVideoPlayerView view : views) {
                        view.endGesture(gestureState);
                    }
                }
                // A gesture takes the whole way from where the finger went down, in pixels.
                Gesture gesture = manager.current;
                Number value = gesture.onScroll((int) (gestureState == PlayGestureState.POSITION ? dx : dy));
                for (GestureVideoPlayerView view : views) {
                    if (gestureState == PlayGestureState.POSITION) {
                        view.onSeekProgress(value.longValue(), gesture.getMaxValue().longValue());
                    } else if (gestureState == PlayGestureState.VOLUME) {
                        view.onGestureScroll(value.intValue(), gesture.getMaxValue().intValue());
                    } else {
                        view.onGestureSeek(value.intValue(), gesture.getMaxValue().intValue());
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (gestureState != PlayGestureState.IDLE || longPressing)) {
            // Let go: the display goes, a sideways swipe seeks to where it ended, 2x goes back.
            for (GestureVideoPlayerView view : gestureViews()) {
                view.setGestureState(gestureState);
            }
            if (gestureState != PlayGestureState.IDLE) {
                GestureManager.Holder.instance.current.reset(gestureState);
            }
            gestureState = PlayGestureState.IDLE;
            longPressing = false;
        }
        return true;
    }

    /** The components that show gestures; none while locked or without a player. */
    private List<GestureVideoPlayerView> gestureViews() {
        List<GestureVideoPlayerView> views = new ArrayList<>();
        if (isLocked() || controlWrapper == null) {
            return views;
        }
        for (VideoPlayerView2 component : controlComponents.keySet()) {
            if (component instanceof GestureVideoPlayerView) {
                views.add((GestureVideoPlayerView) component);
            }
        }
        return views;
    }
}
