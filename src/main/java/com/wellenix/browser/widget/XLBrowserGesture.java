/*
 * Extends SwipeRefreshLayout so that, besides vertical pull-to-refresh, a horizontal swipe over
 * the content is reported as a front or back drag. onInterceptTouchEvent and onTouchEvent share
 * the pointer id, down position, state and dragging fields, and both feed moves to handleMove.
 * handleMove picks a direction once the pointer passes the slop. The listener receives BEGIN,
 * UPDATE and END through onGestureDrag, with an offset measured from the slop edge. It can refuse
 * a drag by reporting that the content still scrolls that way.
 */
package com.wellenix.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wellenix.browser.R;

public class XLBrowserGesture extends SwipeRefreshLayout
        implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnChildScrollUpCallback {

    /**
     * Direction codes: FRONT for a rightward move (positive x delta) and BACK for a leftward one.
     * They are also stored in state.
     */
    public static final int GESTURE_FRONT = 2;
    public static final int GESTURE_BACK = 1;

    /**
     * Phase codes passed as the what argument of onGestureDrag.
     */
    public static final int BEGIN = 1;
    public static final int UPDATE = 2;
    public static final int END = 3;

    public interface GestureListener {
        void onRefreshRequested(@NonNull XLBrowserGesture gesture);
        boolean onCanChildScrollUp(@NonNull XLBrowserGesture gesture, @Nullable View child);
        boolean onCanScrollHorizontally(@NonNull XLBrowserGesture gesture, @Nullable View child, int which);
        void onGestureDrag(@NonNull XLBrowserGesture gesture, int what, int which, float offset);
    }

    public GestureListener listener;

    /**
     * State is 0 before a direction is decided, 3 once the move went vertical past the slop, and
     * GESTURE_FRONT or GESTURE_BACK during a horizontal drag. ACTION_DOWN in onInterceptTouchEvent
     * resets it to 0.
     */
    public int state = 0;
    /**
     * The content view whose horizontal scrollability is checked. It is picked lazily as the first
     * child that is not an ImageView.
     */
    public View scrollChild;
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Twice the platform's scaled touch slop, computed on the first event that reaches the
     * detection code while this is still 0.
     */
    public int touchSlop;
    public float downX;
    public float downY;
    public boolean dragging;

    /**
     * Set when a descendant calls requestDisallowInterceptTouchEvent and cleared on the next
     * ACTION_DOWN, so it lasts for one gesture.
     */
    public boolean disallowIntercept;

    public XLBrowserGesture(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.brand_primary);
    }

    /**
     * A null listener also detaches the refresh listener and the scroll-up callback, so
     * SwipeRefreshLayout falls back to its own check of the child.
     */
    public void setOnGestureListener(GestureListener l) {
        listener = l;
        if (l == null) {
            setOnRefreshListener(null);
            setOnChildScrollUpCallback(null);
        } else {
            setOnRefreshListener(this);
            setOnChildScrollUpCallback(this);
        }
    }

    @Override
    public void onRefresh() {
        if (listener != null) {
            listener.onRefreshRequested(this);
        }
    }

    /**
     * Returning true stops pull-to-refresh from starting; with no listener this returns false.
     */
    @Override
    public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
        if (listener != null) {
            return listener.onCanChildScrollUp(this, child);
        }
        return false;
    }

    /**
     * Reports that this layout can scroll horizontally in either direction, for every query.
     */
    @Override
    public boolean canScrollHorizontally(int which) {
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a child has disallowed interception, the later events of that gesture skip both
        // refresh and swipe detection.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            disallowIntercept = false;
        } else if (disallowIntercept) {
            return false;
        }
        // When the refresh logic in the superclass has claimed the gesture, this returns true and
        // horizontal detection is skipped.
        if (!super.onInterceptTouchEvent(ev)) {
            if (scrollChild == null) {
                for (int i = 0, s = getChildCount(); i < s; i++) {
                    View child = getChildAt(i);
                    if (!(child instanceof ImageView)) {
                        scrollChild = child;
                        break;
                    }
                }
            }
            if (touchSlop == 0) {
                touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;
            }
            final int action = ev.getActionMasked();
            if (!isEnabled()) {
                return false;
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    activePointerId = ev.getPointerId(0);
                    dragging = false;
                    state = 0;
                    final int index = ev.findPointerIndex(activePointerId);
                    if (index < 0) {
                        return false;
                    }
                    downX = ev.getX(index);
                    downY = ev.getY(index);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (activePointerId == -1) {
                        return false;
                    }
                    final int index = ev.findPointerIndex(activePointerId);
                    if (index < 0) {
                        return false;
                    }
                    final float x = ev.getX(index);
                    final float y = ev.getY(index);
                    handleMove(x, y);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    dragging = false;
                    activePointerId = -1;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    onSecondaryPointerUp(ev);
                    break;
                }
            }
            // Intercepts only after handleMove has started a horizontal drag, so taps and vertical
            // scrolls still reach the child.
            return dragging;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        super.requestDisallowInterceptTouchEvent(b);
        disallowIntercept = b;
    }

    /**
     * A vertical move past the slop before any direction is chosen locks state to 3, which blocks
     * a horizontal drag for the rest of the gesture. A horizontal move past the slop starts a drag
     * only when the listener says the content cannot scroll that way. The offset subtracts the
     * slop so it starts near zero: with touchSlop 16, ox 30 gives FRONT and 14, and ox -30 gives
     * BACK and -14.
     */
    public final void handleMove(float x, float y) {
        final float ox = x - downX;
        final float oy = y - downY;
        if (Math.abs(oy) > touchSlop && state != GESTURE_FRONT && state != GESTURE_BACK) {
            dragging = false;
            state = 3;
            return;
        }
        final float absx = Math.abs(ox);
        if (absx > touchSlop && !dragging) {
            final int which = (ox > 0 ? GESTURE_FRONT : GESTURE_BACK);
            if (listener != null) {
                if (!listener.onCanScrollHorizontally(this, scrollChild, which)) {
                    if (state != 3) {
                        state = which;
                        dragging = true;
                        listener.onGestureDrag(this, BEGIN, which, ox - (which == GESTURE_FRONT ? touchSlop : -touchSlop));
                    }
                }
            } else if (!scrollChild.canScrollHorizontally(which == GESTURE_BACK ? 1 : -1)) {
                if (state != 3) {
                    state = which;
                    dragging = true;
                    if (listener != null) {
                        listener.onGestureDrag(this, BEGIN, state, ox - (which == GESTURE_FRONT ? touchSlop : -touchSlop));
                    }
                }
            }
        }
    }

    /**
     * When the tracked pointer lifts, tracking moves to the other of the first two pointers: index
     * 1 if the lifted pointer was at 0, otherwise index 0.
     */
    public final void onSecondaryPointerUp(@NonNull MotionEvent ev) {
        final int index = ev.getActionIndex();
        final int id = ev.getPointerId(index);
        if (id == activePointerId) {
            final int index2 = index == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(index2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        // During a horizontal drag, moves skip the superclass so the refresh indicator does not
        // react to them. Every other event is offered to the superclass first and counts as
        // consumed if the superclass handles it.
        if (action != MotionEvent.ACTION_MOVE || (state != GESTURE_FRONT && state != GESTURE_BACK)) {
            if (super.onTouchEvent(ev)) {
                return true;
            }
        }
        if (isEnabled()) {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    activePointerId = ev.getPointerId(0);
                    dragging = false;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // The final offset uses the same slop correction as BEGIN and UPDATE; the up
                    // event itself is reported as not consumed.
                    final int index = ev.findPointerIndex(activePointerId);
                    if (index >= 0) {
                        if (dragging) {
                            final float x = ev.getX(index);
                            dragging = false;
                            if (listener != null) {
                                listener.onGestureDrag(this, END, state, x - downX - (state == GESTURE_FRONT ? touchSlop : -touchSlop));
                            }
                        }
                        activePointerId = -1;
                    }
                    return false;
                }
                case MotionEvent.ACTION_MOVE: {
                    final int index = ev.findPointerIndex(activePointerId);
                    if (index >= 0) {
                        final float x = ev.getX(index);
                        final float y = ev.getY(index);
                        handleMove(x, y);
                        if (dragging) {
                            if (listener != null) {
                                listener.onGestureDrag(this, UPDATE, state, x - downX - (state == GESTURE_FRONT ? touchSlop : -touchSlop));
                            }
                        }
                    } else {
                        return false;
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // A cancelled drag is ended with offset 0.
                    if (dragging) {
                        dragging = false;
                        if (listener != null) {
                            listener.onGestureDrag(this, END, state, 0f);
                        }
                    }
                    activePointerId = -1;
                    return false;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // The new pointer becomes the tracked one, while downX and downY keep the
                    // first pointer's down position.
                    final int index = ev.getActionIndex();
                    if (index >= 0) {
                        activePointerId = ev.getPointerId(index);
                        break;
                    }
                    return false;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    onSecondaryPointerUp(ev);
                    break;
                }
            }
            return true;
        }
        return false;
    }
}
