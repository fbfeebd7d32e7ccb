/*
 * A RecyclerView that decides, gesture by gesture, whether its parent may intercept touch events.
 * On down it records the start point and blocks the parent. On each move it keeps blocking in two
 * cases: a vertical drag past the touch slop when the layout manager scrolls vertically, or a list
 * that can still scroll horizontally in the drag direction. Up and cancel release the parent, and
 * every event then goes through normal RecyclerView dispatch.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

public class TouchInterceptRecyclerView extends RecyclerView {

    public int lastX;
    public int lastY;
    public int touchSlop;
    /**
     * Used only to look up the touch slop. It is passed in separately from the context given to
     * the superclass.
     */
    public final Context context;

    public TouchInterceptRecyclerView(Context cxt, AttributeSet attr, int i, Context context) {
        super(cxt, attr, i);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The slop is loaded lazily on the first event, with zero meaning not yet loaded. A device
        // whose scaled slop really is zero would query it again on every event.
        if (touchSlop == 0) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = (int) ev.getX();
                lastY = (int) ev.getY();
                // Claims the gesture from its first event, so an ancestor cannot take it before
                // the first move is judged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                int xDelta = Math.abs(x - lastX);
                int yDelta = Math.abs(y - lastY);
                boolean yCanScroll = false;
                LayoutManager layoutManager = getLayoutManager();
                if (layoutManager != null) {
                    yCanScroll = layoutManager.canScrollVertically();
                }
                // vertical drags stay here; otherwise let the parent intercept unless we can scroll horizontally
                if (yDelta > touchSlop && yCanScroll) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // lastX and lastY keep the down point, so deltas are measured from the gesture
                    // start, not the previous move. lastX - x is positive for a leftward drag: a
                    // start of 200 and a current x of 150 asks canScrollHorizontally(50).
                    getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(lastX - x));
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }

            case MotionEvent.ACTION_UP: {
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAccessibilityDelegateCompat(@Nullable RecyclerViewAccessibilityDelegate accessibilityDelegate) {
        super.setAccessibilityDelegateCompat(null);
    }
}
