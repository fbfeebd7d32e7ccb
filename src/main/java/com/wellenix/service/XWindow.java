/*
 * Shows a view group as its own floating window through WindowManager, holding one shared
 * LayoutParams object that every later position, type or visibility change mutates and pushes
 * again. Touches reach onTouch through DecorView: finger down records the start, movement beyond
 * the touch slop starts a drag, setDragAttribute clamps the new offset, and setAttributes applies
 * it. On release, onDragEnd snaps the window to screen edges chosen by the mAutoDock bit mask,
 * either at once or through animators. Subclasses steer dragging and docking through the
 * overridable on* hooks and generalAttributes. destroy detaches the window and notifies the
 * dismiss listener.
 */
package com.wellenix.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The window registers itself as key and touch listener on its DecorView, so onKey and onTouch get
 * events before the content children do.
 */
public class XWindow implements
        View.OnTouchListener,
        View.OnKeyListener {

    public final static String TAG = "XWindow";

    /**
     * Bit values that are combined both in mAutoDock and in the direction value passed to the
     * docking hooks; HORIZONTAL and VERTICAL are the unions LEFT|RIGHT and TOP|BOTTOM.
     */
    public final static int AUTO_DOCK_LEFT = 1;
    public final static int AUTO_DOCK_RIGHT = 2;
    public final static int AUTO_DOCK_HORIZONTAL = 3;
    public final static int AUTO_DOCK_TOP = 4;
    public final static int AUTO_DOCK_BOTTOM = 8;
    public final static int AUTO_DOCK_VERTICAL = 12;
    /**
     * The NEGATIVE bits are set beside a side bit when the docking target is offset 0 or the
     * negative centre offset.
     */
    public final static int AUTO_DOCK_VERTICAL_NEGATIVE = 32;
    public final static int AUTO_DOCK_HORIZONTAL_NEGATIVE = 16;

    /**
     * showType is used as the window gravity; size defaults to WRAP_CONTENT at offset 0,0.
     */
    @SuppressLint("RtlHardcoded")
    public XWindow(Context context, IBinder token, int showType, int windowAnimation) {
        this(context, token, showType, windowAnimation, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
    }

    public XWindow(Context context, IBinder token, int showType, int windowAnimation, int type) {
        this(context, token,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                0, 0,
                showType,
                windowAnimation,
                type);
    }

    /**
     * Window type defaults to TYPE_APPLICATION_PANEL.
     */
    public XWindow(Context context, IBinder token,
                   int width, int height,
                   int x, int y, int gravity, int windowAnimation) {
        this(context, token, width, height, x, y, gravity, windowAnimation,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
    }

    /**
     * The default flags make the window hardware accelerated and not focusable, so the main
     * constructor attaches the touch listener but not the key listener.
     */
    public XWindow(Context context, IBinder token,
                   int width, int height,
                   int x, int y, int gravity, int windowAnimation, int type) {
        this(context, token, width, height, x, y, gravity, windowAnimation, type,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Wraps the content in a new DecorView, which is the only parent that forwards keys and
     * touches to this window.
     */
    public XWindow(Context context, IBinder token,
                   int width, int height,
                   int x, int y, int gravity, int windowAnimation, int type, int flags) {
        this(new DecorView(context), token, width, height, x, y, gravity, windowAnimation, type, flags);
    }

    /**
     * A caller-supplied parent that is not a DecorView never routes touches here, and
     * setDragEnabled rejects it.
     */
    public XWindow(ViewGroup parent, IBinder token,
                   int width, int height,
                   int x, int y, int gravity, int windowAnimation) {
        this(parent, token, width, height, x, y, gravity, windowAnimation,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
    }

    public XWindow(ViewGroup parent, IBinder token,
                   int width, int height,
                   int x, int y, int gravity, int windowAnimation, int type) {
        this(parent, token, width, height, x, y, gravity, windowAnimation, type,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public XWindow(ViewGroup parent, IBinder token,
                   int width, int height,
                   int x, int y, int gravity, int windowAnimation, int type, int flags) {
        // The parent given here stays the window's root for its whole life; every add, remove and
        // update acts on it.
        this.mDecorView = parent;
        // Gives the root layout params before it is added, so it has the requested size as a
        // top-level view.
        this.mDecorView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // When no WindowManager is returned, nothing is added and mWindowManager stays null, which
        // the later null checks guard.
        mWindowManager = (WindowManager) this.mDecorView.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (mWindowManager != null) {
            try {
                // Screen size is taken up front so docking and clamping have bounds before the
                // first drag refreshes them.
                mWindowManager.getDefaultDisplay().getRealSize(mScrSize);
                // getAttributes lazily builds the shared params with a TRANSLUCENT format; the
                // fields set below overwrite its default type and flags.
                WindowManager.LayoutParams params = getAttributes();
                params.x = x;
                params.y = y;
                params.width = width;
                params.height = height;
                params.gravity = gravity;
                params.type = type;
                params.flags = flags;
                params.token = token;
                params.windowAnimations = windowAnimation;
                params.packageName = this.mDecorView.getContext().getPackageName();
                // generalAttributes lets a subclass adjust the params once, just before the window
                // is first added.
                mWindowManager.addView(this.mDecorView, generalAttributes(getAttributes()));
                if (this.mDecorView instanceof DecorView) {
                    // A window with FLAG_NOT_FOCUSABLE gets no key events, so the key listener is
                    // wired only when that flag is clear.
                    if ((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                        ((DecorView) this.mDecorView).setKeyListener(this);
                    }
                    // The touch listener is wired only when touches can reach the window, which
                    // dragging depends on.
                    if ((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
                        ((DecorView) this.mDecorView).setTouchListener(this);
                    }
                }
            } catch (Exception e) {
                // A failed add, for example from a bad token, is only printed; the object stays
                // usable but the window is not shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * If removeView throws, removeAllViews in the same try is skipped; the listener is still
     * called and then cleared, so a second destroy does not notify again.
     */
    public void destroy() {
        try {
            if (mWindowManager != null) {
                mWindowManager.removeView(this.mDecorView);
            }
            mDecorView.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mListener != null) {
            mListener.onWindowDismiss(this);
            mListener = null;
        }
    }

    public <T extends View> T findViewById(int id) {
        return mDecorView.findViewById(id);
    }

    /**
     * Returns the same instance on every call, so callers edit live state; edits reach the screen
     * only through setAttributes or setWindowType.
     */
    public WindowManager.LayoutParams getAttributes() {
        if (mWindowParams == null) {
            mWindowParams = new WindowManager.LayoutParams();
            mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            mWindowParams.format = PixelFormat.TRANSLUCENT;
            mWindowParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        return mWindowParams;
    }

    public View getContentView() {
        return mDecorView;
    }

    /**
     * Refreshes and returns the shared Point, which later calls and drags overwrite in place.
     */
    public final Point getRealSize() {
        if (mWindowManager != null) {
            mWindowManager.getDefaultDisplay().getRealSize(mScrSize);
        }
        return mScrSize;
    }

    public int getVisibility() {
        return mDecorView.getVisibility();
    }

    public WindowManager getWindowManager() {
        return mWindowManager;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public boolean isDragging() {
        return mDragging;
    }

    public void onAutoDockEnd(int direction, int x, int y) {
    }

    /**
     * Returning false vetoes applying the dock; by default docking runs only while the root is
     * attached to a window.
     */
    public boolean onAutoDockStart(int direction, int x, int y) {
        return mDecorView.getParent() != null;
    }

    public void onAutoDocking(int direction, int x, int y) {
    }

    /**
     * Hook to move an edge target; drag clamping calls it with direction 0 for both bounds, and
     * docking calls it with the full direction bits.
     */
    public int onCheckEdgeXValue(int direction, WindowManager.LayoutParams attr, int gravity, int width, int screenWidth, int x) {
        return x;
    }

    public int onCheckEdgeYValue(int direction, WindowManager.LayoutParams attr, int gravity, int height, int screenHeight, int y) {
        return y;
    }

    @CallSuper
    public void onConfigurationChanged(Configuration config) {
        new StringBuilder().append("onConfigurationChanged configuration:").append(config);
    }

    @CallSuper
    public void onDragEnd(int x, int y) {
        // With no dock bits set, the window stays where the drag left it.
        if (mAutoDock == 0) {
            return;
        }
        List<Animator> animators = new ArrayList<>();
        WindowManager.LayoutParams attr = getAttributes();
        // The direction is held in a mutable holder because the animator listeners below capture
        // it and need the final bits from both axes.
        XOpCall.OpParam<Integer> direction = new XOpCall.OpParam<>(0);
        if ((mAutoDock & (AUTO_DOCK_LEFT | AUTO_DOCK_RIGHT)) != 0) {
            // Uses the measured width, which is 0 until the content has been measured.
            int newX = attr.x, width = getContentView().getMeasuredWidth();
            // Keeps only the horizontal gravity bits, so LEFT|TOP compares as LEFT.
            int gravity = (Gravity.HORIZONTAL_GRAVITY_MASK & attr.gravity);
            if (gravity == Gravity.CENTER_HORIZONTAL) {
                // With centred gravity x is an offset from the centre; the edge offset is half the
                // free space, for example (1080 - 200) / 2 = 440.
                newX = (mScrSize.x - width) / 2;
                // Goes left when the release was left of centre and LEFT is enabled, or when LEFT
                // is the only horizontal bit; otherwise right.
                if ((x < 0 && (mAutoDock & AUTO_DOCK_LEFT) != 0) || (mAutoDock & (AUTO_DOCK_HORIZONTAL)) == AUTO_DOCK_LEFT) {
                    newX = -newX;
                    direction.value |= AUTO_DOCK_HORIZONTAL_NEGATIVE | AUTO_DOCK_LEFT;
                } else {
                    direction.value |= AUTO_DOCK_RIGHT;
                }
            } else {
                // x is measured from the gravity edge, so this asks whether the window centre lies
                // in the half nearer that edge; for x 300 and width 200 on a 1080 screen, 400 <
                // 540 is true.
                if ((x + width / 2) < (mScrSize.x / 2)) {
                    // With RIGHT gravity offset 0 is the right edge and mScrSize.x - width is the
                    // left edge, so the targets are mirrored against the LEFT gravity branch.
                    if (gravity == Gravity.RIGHT) {
                        // A single enabled side always wins; only when both sides are enabled does
                        // the nearer edge decide.
                        if ((mAutoDock & (AUTO_DOCK_HORIZONTAL)) == AUTO_DOCK_LEFT) {
                            newX = mScrSize.x - width;
                            direction.value |= AUTO_DOCK_LEFT;
                        } else {
                            newX = 0;
                            direction.value |= AUTO_DOCK_RIGHT | AUTO_DOCK_HORIZONTAL_NEGATIVE;
                        }
                    } else {
                        if ((mAutoDock & (AUTO_DOCK_HORIZONTAL)) == AUTO_DOCK_RIGHT) {
                            newX = mScrSize.x - width;
                            direction.value |= AUTO_DOCK_RIGHT;
                        } else {
                            newX = 0;
                            direction.value |= AUTO_DOCK_HORIZONTAL_NEGATIVE | AUTO_DOCK_LEFT;
                        }
                    }
                } else {
                    // The window centre is in the half away from its gravity edge, so the default
                    // target is the far edge unless only the near side is enabled.
                    if (gravity == Gravity.RIGHT) {
                        if ((mAutoDock & (AUTO_DOCK_HORIZONTAL)) == AUTO_DOCK_RIGHT) {
                            newX = 0;
                            direction.value |= AUTO_DOCK_RIGHT | AUTO_DOCK_HORIZONTAL_NEGATIVE;
                        } else {
                            newX = mScrSize.x - width;
                            direction.value |= AUTO_DOCK_LEFT;
                        }
                    } else {
                        if ((mAutoDock & (AUTO_DOCK_HORIZONTAL)) == AUTO_DOCK_LEFT) {
                            newX = 0;
                            direction.value |= AUTO_DOCK_LEFT | AUTO_DOCK_HORIZONTAL_NEGATIVE;
                        } else {
                            newX = mScrSize.x - width;
                            direction.value |= AUTO_DOCK_RIGHT;
                        }
                    }
                }
            }
            // The final target passes through the hook so a subclass can move it before it is
            // applied.
            newX = onCheckEdgeXValue(direction.value, attr, gravity, width, mScrSize.x, newX);
            // Without a duration the new x is only stored; it is pushed together with y after the
            // onAutoDockStart check.
            if (mAutoDockAniDuration <= 0) {
                attr.x = newX;
            } else {
                // The animator is only collected here; it runs in the AnimatorSet below alongside
                // the vertical one, and each frame pushes the shared params without the re-add
                // path.
                ValueAnimator anti = ValueAnimator.ofInt(attr.x, newX);
                anti.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        attr.x = (int) animation.getAnimatedValue();
                        setAttributes(attr, false);
                        onAutoDocking(direction.value, attr.x, attr.y);
                    }
                });
                animators.add(anti);
            }
        }
        if ((mAutoDock & (AUTO_DOCK_TOP | AUTO_DOCK_BOTTOM)) != 0) {
            // The vertical axis mirrors the horizontal logic with TOP and BOTTOM; for a centred
            // 400 px window on a 1920 screen the edge offset is 760.
            int newY = attr.y, height = getContentView().getMeasuredHeight();
            int gravity = (Gravity.VERTICAL_GRAVITY_MASK & attr.gravity);
            if (gravity == Gravity.CENTER_VERTICAL) {
                newY = (mScrSize.y - height) / 2;
                if ((y < 0 && (mAutoDock & AUTO_DOCK_TOP) != 0) || (mAutoDock & (AUTO_DOCK_VERTICAL)) == AUTO_DOCK_TOP) {
                    newY = -newY;
                    direction.value |= AUTO_DOCK_VERTICAL_NEGATIVE | AUTO_DOCK_TOP;
                } else {
                    direction.value |= AUTO_DOCK_BOTTOM;
                }
            } else {
                if ((y + height / 2) < (mScrSize.y / 2)) {
                    if (gravity == Gravity.BOTTOM) {
                        if ((mAutoDock & (AUTO_DOCK_VERTICAL)) == AUTO_DOCK_TOP) {
                            newY = mScrSize.y - height;
                            direction.value |= AUTO_DOCK_TOP;
                        } else {
                            newY = 0;
                            direction.value |= AUTO_DOCK_BOTTOM | AUTO_DOCK_VERTICAL_NEGATIVE;
                        }
                    } else {
                        if ((mAutoDock & (AUTO_DOCK_VERTICAL)) == AUTO_DOCK_BOTTOM) {
                            newY = mScrSize.y - height;
                            direction.value |= AUTO_DOCK_BOTTOM;
                        } else {
                            newY = 0;
                            direction.value |= AUTO_DOCK_VERTICAL_NEGATIVE | AUTO_DOCK_TOP;
                        }
                    }
                } else {
                    if (gravity == Gravity.BOTTOM) {
                        if ((mAutoDock & (AUTO_DOCK_VERTICAL)) == AUTO_DOCK_BOTTOM) {
                            newY = 0;
                            direction.value |= AUTO_DOCK_BOTTOM | AUTO_DOCK_VERTICAL_NEGATIVE;
                        } else {
                            newY = mScrSize.y - height;
                            direction.value |= AUTO_DOCK_TOP;
                        }
                    } else {
                        if ((mAutoDock & (AUTO_DOCK_VERTICAL)) == AUTO_DOCK_TOP) {
                            newY = 0;
                            direction.value |= AUTO_DOCK_TOP | AUTO_DOCK_VERTICAL_NEGATIVE;
                        } else {
                            newY = mScrSize.y - height;
                            direction.value |= AUTO_DOCK_BOTTOM;
                        }
                    }
                }
            }
            newY = onCheckEdgeYValue(direction.value, attr, gravity, height, mScrSize.y, newY);
            if (mAutoDockAniDuration <= 0) {
                attr.y = newY;
            } else {
                ValueAnimator anti = ValueAnimator.ofInt(attr.y, newY);
                anti.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        attr.y = (int) animation.getAnimatedValue();
                        setAttributes(attr, false);
                        onAutoDocking(direction.value, attr.x, attr.y);
                    }
                });
                animators.add(anti);
            }
        }
        // The hook receives the release position and the combined direction of both axes; on a
        // veto without animation the new offsets stay stored in the shared params but are not
        // pushed.
        if (onAutoDockStart(direction.value, x, y)) {
            if (mAutoDockAniDuration <= 0) {
                setAttributes(attr, false);
                onAutoDockEnd(direction.value, attr.x, attr.y);
            } else {
                // Both axis animators play together and share one duration and interpolator; the
                // end listener reports the final offsets.
                AnimatorSet anti = new AnimatorSet();
                anti.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onAutoDockEnd(direction.value, attr.x, attr.y);
                    }
                });
                anti.playTogether(animators.toArray(new Animator[0]));
                TimeInterpolator interpolator = getAutoDockAnimationTimeInterpolator();
                // A null interpolator leaves the AnimatorSet default in place.
                if (interpolator != null)
                    anti.setInterpolator(interpolator);
                anti.setDuration(mAutoDockAniDuration);
                anti.start();
            }
        }
    }

    public void onDragging(int x, int y) {
    }

    public boolean onDragStart(int x, int y) {
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets DecorView dispatch the event to its children as usual.
        if (!mDragEnabled) {
            return false;
        }
        // Movement must exceed the scaled touch slop on either axis before a drag begins, so taps
        // still reach the children.
        int mTouchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        WindowManager.LayoutParams params = getAttributes();
        // Raw screen coordinates are used because the window itself moves under the finger, which
        // would shift view-relative coordinates.
        float curX = event.getRawX();
        float curY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The window offset at finger down is the base that setDragAttribute adds the
                // finger delta to.
                mLastX = params.x;
                mLastY = params.y;
                mTouchStartX = curX;
                mTouchStartY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(mTouchStartX - curX) > mTouchSlop || Math.abs(mTouchStartY - curY) > mTouchSlop) {
                    if (!mDragging) {
                        // onDragStart can veto the drag; after a veto it is asked again on each
                        // later move past the slop, and the screen size is refreshed so rotation
                        // is taken into account.
                        mDragging = onDragStart(mLastX, mLastY);
                        mWindowManager.getDefaultDisplay().getRealSize(mScrSize);
                    }
                    if (mDragging) {
                        setDragAttribute(params, curX, curY);
                        setAttributes(params, false);
                        onDragging(params.x, params.y);
                    }
                }
                break;
            // A release after a drag applies the final offset and runs docking; a release without
            // a drag returns false so the children still see a click.
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    setDragAttribute(params, curX, curY);
                    setAttributes(params, false);
                    onDragEnd(params.x, params.y);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends the drag without docking.
                mDragging = false;
                break;
        }
        // True while dragging, which makes DecorView cancel the children once and consume the rest
        // of the gesture.
        return mDragging;
    }

    /**
     * This overload uses the re-add path whenever the root's window token differs from
     * params.token.
     */
    public void setAttributes(WindowManager.LayoutParams params) {
        setAttributes(params, true);
    }

    /**
     * Takes a mask of AUTO_DOCK_ side bits; 0 turns docking off, and a single side bit on an axis
     * always docks to that side.
     */
    public void setAutoDock(int autoDock) {
        this.mAutoDock = autoDock;
    }

    /**
     * Duration in milliseconds; 0 or less moves the window in one step.
     */
    public void setAutoDockAnimationDuration(int duration) {
        this.mAutoDockAniDuration = duration;
    }

    public void setContentView(View view) {
        setContentView(view, null);
    }

    public void setContentView(int layoutId) {
        setContentView(layoutId, null);
    }

    /**
     * Computes the new offset from the finger delta since ACTION_DOWN and clamps it to the screen,
     * with both bounds passed through the edge hooks.
     */
    public void setDragAttribute(WindowManager.LayoutParams params, float curX, float curY) {
        int width = getContentView().getMeasuredWidth(), height = getContentView().getMeasuredHeight();
        int gravity = params.gravity, maxX, maxY, minX, minY;
        int gravityX = (Gravity.HORIZONTAL_GRAVITY_MASK & gravity);
        int gravityY = (Gravity.VERTICAL_GRAVITY_MASK & gravity);
        if (gravityX == Gravity.RIGHT) {
            // With RIGHT gravity x grows as the window moves left, so the delta is reversed;
            // mLastX 100 with the finger going from 500 to 450 gives 150.
            params.x = mLastX + (int) (mTouchStartX - curX);
            maxX = onCheckEdgeXValue(0, params, gravityX, width, mScrSize.x, mScrSize.x - width);
            minX = onCheckEdgeXValue(0, params, gravityX, width, mScrSize.x, 0);
            if (params.x > maxX) {
                params.x = maxX;
            } else if (params.x < minX) {
                params.x = minX;
            }
        } else if (gravityX == Gravity.CENTER_HORIZONTAL) {
            params.x = mLastX + (int) (curX - mTouchStartX);
            // Centred offsets range over plus or minus half the free space, for example -440 to
            // 440 for a 200 px window on a 1080 screen.
            maxX = onCheckEdgeXValue(0, params, gravityX, width, mScrSize.x, (mScrSize.x - width) / 2);
            minX = onCheckEdgeXValue(0, params, gravityX, width, mScrSize.x, -(mScrSize.x - width) / 2);
            if (params.x > maxX) {
                params.x = maxX;
            } else if (params.x < minX) {
                params.x = minX;
            }
        } else {
            // LEFT or unspecified gravity keeps the offset from the left edge within 0 to
            // mScrSize.x - width.
            params.x = mLastX + (int) (curX - mTouchStartX);
            maxX = onCheckEdgeXValue(0, params, gravityX, width, mScrSize.x, mScrSize.x - width);
            minX = onCheckEdgeXValue(0, params, gravityX, width, mScrSize.x, 0);
            if (params.x > maxX) {
                params.x = maxX;
            } else if (params.x < minX) {
                params.x = minX;
            }
        }
        if (gravityY == Gravity.BOTTOM) {
            // With BOTTOM gravity y grows as the window moves up, so the delta is reversed like
            // the RIGHT case.
            params.y = mLastY + (int) (mTouchStartY - curY);
            maxY = onCheckEdgeYValue(0, params, gravityY, height, mScrSize.y, mScrSize.y - height);
            minY = onCheckEdgeYValue(0, params, gravityY, height, mScrSize.y, 0);
            if (params.y > maxY) {
                params.y = maxY;
            } else if (params.y < minY) {
                params.y = minY;
            }
        } else if (gravityY == Gravity.CENTER_VERTICAL) {
            params.y = mLastY + (int) (curY - mTouchStartY);
            maxY = onCheckEdgeYValue(0, params, gravityY, height, mScrSize.y, (mScrSize.y - height) / 2);
            minY = onCheckEdgeYValue(0, params, gravityY, height, mScrSize.y, -(mScrSize.y - height) / 2);
            if (params.y > maxY) {
                params.y = maxY;
            } else if (params.y < minY) {
                params.y = minY;
            }
        } else {
            params.y = mLastY + (int) (curY - mTouchStartY);
            maxY = onCheckEdgeYValue(0, params, gravityY, height, mScrSize.y, mScrSize.y - height);
            minY = onCheckEdgeYValue(0, params, gravityY, height, mScrSize.y, 0);
            if (params.y > maxY) {
                params.y = maxY;
            } else if (params.y < minY) {
                params.y = minY;
            }
        }
    }

    public void setDragEnabled(boolean enabled) {
        // Only DecorView forwards touches to onTouch, so drag cannot be enabled on any other root.
        if (!(mDecorView instanceof DecorView)) {
            throw new RuntimeException("mDecorView is not instance of DecorView!!!");
        }
        this.mDragEnabled = enabled;
    }

    public void setOnWindowDismissListener(OnWindowDismissListener listener) {
        mListener = listener;
    }

    public void setVisibility(int visibility) {
        // Also adds or removes the window itself; both INVISIBLE and GONE remove it, and the
        // change is skipped when the view already has that visibility.
        if (getVisibility() != visibility) {
            mDecorView.setVisibility(visibility);
            try {
                if (mWindowManager != null) {
                    WindowManager.LayoutParams params = getAttributes();
                    if (visibility == View.VISIBLE) {
                        int animation = params.windowAnimations;
                        // Animations are zeroed while the window is added again so it shows
                        // without its entrance animation, then restored in the shared params.
                        params.windowAnimations = 0;
                        try {
                            mWindowManager.addView(this.mDecorView, params);
                        } catch (Exception e) {
                        }
                        params.windowAnimations = animation;
                    } else {
                        mWindowManager.removeView(this.mDecorView);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void setWindowType(int type) {
        WindowManager.LayoutParams params = getAttributes();
        // The new type is applied by removing and adding the window again, with the animation
        // zeroed for the add and restored afterwards.
        if (type != params.type) {
            params.type = type;
            try {
                mWindowManager.removeView(this.mDecorView);
            } catch (Exception e) {
            }
            int animation = params.windowAnimations;
            params.windowAnimations = 0;
            try {
                mWindowManager.addView(this.mDecorView, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.windowAnimations = animation;
        }
    }

    public void setAttributes(WindowManager.LayoutParams params, boolean needAni) {
        // The given object becomes the shared params, so later getAttributes calls return it.
        mWindowParams = params;
        if (mWindowManager != null) {
            // An in-place update is used when no re-add is asked for or when the root's window
            // token equals the params token.
            if (!needAni || mDecorView.getWindowToken() == mWindowParams.token) {
                try {
                    mWindowManager.updateViewLayout(this.mDecorView, mWindowParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mWindowManager.removeView(this.mDecorView);
                } catch (Exception e) {
                }
                int oldAniId = mWindowParams.windowAnimations;
                // The token is read after the remove call; while it is still non-null the add runs
                // with no window animation.
                if (mDecorView.getWindowToken() != null) {
                    mWindowParams.windowAnimations = 0;
                }
                try {
                    mWindowManager.addView(this.mDecorView, mWindowParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The animation id is restored so later adds and updates keep the configured
                // value.
                mWindowParams.windowAnimations = oldAniId;
            }
        }
    }

    public void setContentView(int layoutId, ViewGroup.LayoutParams params) {
        // Inflates against the root so the layout's own params are resolved, without attaching;
        // the overload below adds it.
        setContentView(LayoutInflater.from(mDecorView.getContext()).inflate(layoutId, mDecorView, false), params);
    }

    /**
     * Called once from the constructor on the shared params just before the first add; the default
     * changes nothing.
     */
    public WindowManager.LayoutParams generalAttributes(WindowManager.LayoutParams params) {
        return params;
    }

    public TimeInterpolator getAutoDockAnimationTimeInterpolator() {
        return null;
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Existing children are removed first, so the root holds one content view at a time.
        mDecorView.removeAllViews();
        if (params != null)
            mDecorView.addView(view, params);
        else
            mDecorView.addView(view);
    }

    /**
     * Mask of AUTO_DOCK_ bits read by onDragEnd; 0 by default, so docking is off.
     */
    private int mAutoDock;
    private int mAutoDockAniDuration;
    private boolean mDragEnabled;
    private boolean mDragging;
    /**
     * Window offsets saved at ACTION_DOWN, the base for each drag step.
     */
    private int mLastX, mLastY;
    private OnWindowDismissListener mListener;
    /**
     * Raw screen position of the finger at ACTION_DOWN.
     */
    private float mTouchStartX, mTouchStartY;
    private final ViewGroup mDecorView;
    /**
     * Shared params that every setter mutates; created lazily by getAttributes.
     */
    private WindowManager.LayoutParams mWindowParams;
    private final WindowManager mWindowManager;
    /**
     * Full display size from getRealSize, refreshed in the constructor, in getRealSize() and at
     * each drag start.
     */
    private final Point mScrSize = new Point();

    public interface OnWindowDismissListener {
        /**
         * Called from destroy, at most once per listener set.
         */
        public void onWindowDismiss(XWindow target);
    }

    /**
     * Root layout that offers keys and touches to the window's listeners before its normal
     * dispatch.
     */
    public static class DecorView extends FrameLayout {

        public DecorView(@NonNull Context context) {
            super(context);
        }

        private OnKeyListener mOnKeyListener;

        public void setKeyListener(OnKeyListener listener) {
            this.mOnKeyListener = listener;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // The key listener gets the first chance; returning true consumes the event, otherwise
            // normal dispatch follows.
            if (mOnKeyListener != null) {
                if (mOnKeyListener.onKey(this, event.getKeyCode(), event)) {
                    return true;
                }
            }
            return super.dispatchKeyEvent(event);
        }

        private OnTouchListener mOnTouchListener;
        /**
         * Records whether the children have already been sent a synthetic cancel in the current
         * gesture.
         */
        private boolean mChildrenCancelled;

        public void setTouchListener(OnTouchListener listener) {
            mOnTouchListener = listener;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Each new gesture starts with the children not cancelled.
                mChildrenCancelled = false;
            }
            if (mOnTouchListener != null) {
                if (mOnTouchListener.onTouch(this, ev)) {
                    if (!mChildrenCancelled) {
                        // Once the listener claims the gesture, the children get one ACTION_CANCEL
                        // copy so press state and long-press detection end; the copy is recycled
                        // and the original event is left unchanged.
                        mChildrenCancelled = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    return true;
                }
            }
            // When the listener declines, or none is set, the event goes to the children as usual.
            return super.dispatchTouchEvent(ev);
        }
    }
}
