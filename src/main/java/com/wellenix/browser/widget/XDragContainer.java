/*
 * Lets the user drag a view sideways or up and down with a finger, then animates it either off its
 * slot or back home, and taps its close button when it ends away from home. Touch events go first
 * to a gesture detector: onScroll moves the view on the allowed axes, onFling or a plain release
 * picks a snap target, and playSnapAnimations runs it. The state shared by these steps is the rest
 * rectangle refreshed on every layout, the dragging flag set by the first scroll and cleared when
 * the snap ends, and the callback, which is cast to XLBrowserTabActivity so its list layout is
 * locked during the drag and unlocked afterwards. clampToBounds runs after every move and every
 * animation frame to apply edge limits and fading.
 */
package com.wellenix.browser.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.wellenix.browser.R;
import com.wellenix.browser.XLBrowserTabActivity;

import app.browser.window.ConfigUtils;

import app.util2.MainHandler;

// 方向位：1 左，2 上，4 右，8 下；5 为水平回弹，10 为垂直回弹
public class XDragContainer extends ConstraintLayout implements GestureDetector.OnGestureListener {
    /**
     * The view's rest position in parent coordinates, set in onLayout; bounds.left equals getX()
     * when the translation is zero, so every snap target and threshold is measured from here.
     */
    public final Rect bounds = new Rect();
    /**
     * Read once per construction; the value 1 moves the release and haptic thresholds to 75% of
     * the width instead of 50%.
     */
    public final int screenMode;
    public GestureDetectorCompat gestureDetector;
    public DragCallback callback;
    /**
     * Bitmask of axes that may move: bits 1|4 (mask 5) allow horizontal, 2|8 (mask 0xa) allow
     * vertical; the default 0xf allows both, and zero or less turns dragging off in
     * dispatchTouchEvent.
     */
    public int dragArrow = 0xf;
    /**
     * Bitmask of edges the view may not pass, tested in clampToBounds; the default 0 sets no
     * limit.
     */
    public int dragLimit = 0;
    public boolean dragAlphaEnabled;
    /**
     * True from the first onScroll until the snap animation ends; release and fling handling act
     * only while it is set.
     */
    public boolean dragging;

    /**
     * Translation at the last scroll step; each step adds the finger's movement to it and then
     * stores the new translation.
     */
    public float startTranslationX;
    public float startTranslationY;
    /**
     * Makes the haptic pulse fire once per crossing of the threshold; it is cleared when the view
     * moves back inside.
     */
    public boolean hapticTriggered;

    /**
     * Carries no methods; the code casts any callback it is given to XLBrowserTabActivity.
     */
    public interface DragCallback {

    }

    public XDragContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        screenMode = ConfigUtils.getPageEditorMode(getContext());
    }

    public XDragContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenMode = ConfigUtils.getPageEditorMode(getContext());
    }

    /**
     * When a drag ends with a release or cancel that the detector did not consume (a fling
     * consumes it), the view snaps sideways by the threshold rule and always snaps back
     * vertically, and the event is swallowed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragArrow <= 0) {
            return super.dispatchTouchEvent(ev);
        }
        // Created lazily on the first touch so getContext() is ready and nothing is built when
        // dragging is disabled.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetectorCompat(getContext(), this);
        }
        boolean gestureWillEat = gestureDetector.onTouchEvent(ev);
        if (!gestureWillEat && dragging && (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            ValueAnimator vanimator = null;
            ValueAnimator hanimator = null;
            if ((dragArrow & 5) != 0) {
                double dif = (1 == screenMode) ? 0.75 : 0.5;
                // With bounds 0..1000 and screenMode 1 the threshold is 750: releasing at x=-800
                // snaps to -1000, at x=800 snaps to 1000, and at x=300 snaps back to 0; in the
                // other modes the threshold is 500.
                if (getX() < bounds.left - dif * (bounds.right - bounds.left)) {
                    hanimator = createSnapAnimator(1);
                } else if (getX() > bounds.left + dif * (bounds.right - bounds.left)) {
                    hanimator = createSnapAnimator(4);
                } else {
                    hanimator = createSnapAnimator(5);
                }
            }
            if ((dragArrow & 0xa) != 0) {
                // 垂直方向松手后总是回弹
                vanimator = createSnapAnimator(10);
            }

            playSnapAnimations(hanimator, vanimator);
            // Marks the release as consumed so children do not also see it as the end of a tap.
            gestureWillEat = true;
        }

        return gestureWillEat || super.dispatchTouchEvent(ev);
    }

    /**
     * Runs the given snap animators together for 150 ms with an accelerating curve; either
     * animator may be null, so the three branches below add only the present ones.
     */
    public void playSnapAnimations(Animator hanimator, Animator vanimator) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(150);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared at the end so the next touch can start a new drag.
                dragging = false;
                float left = bounds.left;
                float top = bounds.top;
                float curX = getX();
                float curY = getY();

                if (null != callback) {
                    ((XLBrowserTabActivity)callback).lockableLayoutManager.unlock();
                    RecyclerView.LayoutManager layoutManager = ((XLBrowserTabActivity)callback).layoutManager;
                    if (layoutManager != null && (layoutManager instanceof XLBrowserTabActivity.LockableGridLayoutManager)) {
                        setZ(0);
                    }

                    // 未回弹到原位时关闭标签
                    if (left != curX) {
                        View closeBtn = findViewById(R.id.close);
                        if (closeBtn != null) {
                            closeBtn.callOnClick();
                        }
                    }
                }

                Runnable resetXYRunnable = new Runnable() {
                    @Override
                    public void run() {
                        setX(bounds.left);
                        setY(bounds.top);
                        setAlpha(1);
                    }
                };
                // The view is put back at its rest spot and made opaque 200 ms later, after the
                // close click has had time to act on it.
                MainHandler.handler.postDelayed(resetXYRunnable, 200);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (null != hanimator && null != vanimator) {
            animatorSet.playTogether(hanimator, vanimator);
        } else if (null != hanimator) {
            animatorSet.playTogether(hanimator);
        } else if (null != vanimator) {
            animatorSet.playTogether(vanimator);
        }
        animatorSet.start();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * On the first scroll of a gesture this locks the parent list, raises the view above its
     * siblings and records the start translation; every scroll then moves the view by the finger's
     * offset on the allowed axes and returns true to consume the event.
     */
    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        if (!dragging) {
            float orgX = bounds.left;
            float orgY = bounds.top;
            float startX = getX();
            float startY = getY();
            if (null != callback) {
                ((XLBrowserTabActivity)callback).lockableLayoutManager.lock();
                RecyclerView.LayoutManager layoutManager = ((XLBrowserTabActivity) callback).layoutManager;
                if (layoutManager != null && (layoutManager instanceof XLBrowserTabActivity.LockableGridLayoutManager)) {
                    setZ(100);
                }
            }
            dragging = true;

            startTranslationX = getTranslationX();
            startTranslationY = getTranslationY();
        }
        if (dragging) {
            // Move events arrive in this view's own coordinates, which shift with its translation,
            // so down minus move is the movement since the last step; e.g. a start translation of
            // -40 with the finger 15 px left of the down point gives -55.
            float x = startTranslationX - (downEvent.getX() - moveEvent.getX());
            float y = startTranslationY - (downEvent.getY() - moveEvent.getY());
            if ((dragArrow & 5) != 0) {
                setTranslationX(x);
            }
            if ((dragArrow & 0xa) != 0) {
                setTranslationY(y);
            }
            clampToBounds();

            // 拖动超过阈值时震动提醒
            double dif = (1 == screenMode) ? 0.75 : 0.5;
            if (getX() < bounds.left - dif * (bounds.right - bounds.left) || getX() > bounds.left + dif * (bounds.right - bounds.left)) {
                // Vibrates once on crossing the same threshold that decides the release snap,
                // telling the user that letting go now will close the card.
                if (!hapticTriggered) {
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    hapticTriggered = true;
                }
            } else {
                hapticTriggered = false;
            }
            // Stored after clamping so a clamped step does not build up offset that the next step
            // would add.
            startTranslationX = getTranslationX();
            startTranslationY = getTranslationY();
            float left = bounds.left;
            float top = bounds.top;
            float x2 = getX();
            float y2 = getY();
        }
        return dragging;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * While dragging, the snap goes fully off in the fling's direction, judged by raw screen
     * positions, regardless of how far the view has moved; unlike a plain release, a vertical
     * fling also leaves vertically.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (dragging) {
            ValueAnimator hanimator = null;
            ValueAnimator vanimator = null;

            if ((dragArrow & 5) != 0) {
                if (e1.getRawX() > e2.getRawX()) {
                    hanimator = createSnapAnimator(1);
                } else {
                    hanimator = createSnapAnimator(4);
                }
            }
            if ((dragArrow & 0xa) != 0) {
                if (e1.getRawY() > e2.getRawY()) {
                    vanimator = createSnapAnimator(2);
                } else {
                    vanimator = createSnapAnimator(8);
                }
            }
            playSnapAnimations(hanimator, vanimator);

            return true;
        }

        return false;
    }

    /**
     * Builds an animator from the current position to a target picked by action: 1 and 4 go one
     * width left or right, 5 returns to bounds.left, 2 and 8 go one height up or down, 10 returns
     * to bounds.top; any other action yields null.
     */
    public ValueAnimator createSnapAnimator(int action) {
        ValueAnimator animator = null;
        if (action == 1) {
            // With bounds 0..1000 the target for 1 is -1000 and for 4 is 1000, moving the view one
            // full width off its slot.
            animator = ValueAnimator.ofFloat(getX(), bounds.left - (bounds.right - bounds.left));
        } else if (action == 4) {
            animator = ValueAnimator.ofFloat(getX(), (bounds.right - bounds.left) + bounds.left);
        } else if (action == 5) {
            animator = ValueAnimator.ofFloat(getX(), bounds.left);
        }
        if (null != animator) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float x = (float) (Float) animation.getAnimatedValue();
                    setX(x);
                    // Clamping every frame applies edge limits and updates the fade as the view
                    // slides.
                    clampToBounds();
                }
            });
            return animator;
        }

        if (action == 2) {
            animator = ValueAnimator.ofFloat(getY(), bounds.top - (bounds.bottom - bounds.top));
        } else if (action == 8) {
            animator = ValueAnimator.ofFloat(getY(), (bounds.bottom - bounds.top) + bounds.top);
        } else if (action == 10) {
            animator = ValueAnimator.ofFloat(getY(), bounds.top);
        }
        if (null != animator) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float y = (float) (Float) animation.getAnimatedValue();
                    setY(y);
                    clampToBounds();
                }
            });
            return animator;
        }

        return animator;
    }

    /**
     * Rebuilds the rest rectangle from the laid-out left/top and the new size; onLayout runs with
     * zero translation applied, so this is the home spot for later snaps.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        bounds.set(getLeft(), getTop(), getLeft() + (r - l), getTop() + (b - t));
    }

    /**
     * Pulls the view back inside the limits set in dragLimit, then, if fading is on, sets alpha
     * from the distance to the rest spot.
     */
    public void clampToBounds() {
        if ((dragLimit & 1) != 0) {
            if (getX() < bounds.left) {
                setX(bounds.left);
            }
        }
        if ((dragLimit & 4) != 0) {
            // Because the width is added on both sides, this holds exactly when X is right of
            // bounds.left, so any move to the right puts the view back at rest.
            if ((getX() + (bounds.right - bounds.left)) > bounds.right) {
                setX(bounds.left);
            }
        }
        if ((dragLimit & 2) != 0) {
            if (getY() < bounds.top) {
                setY(bounds.top);
            }
        }
        if ((dragLimit & 8) != 0) {
            if ((getY() + (bounds.bottom - bounds.top)) > bounds.bottom) {
                setY(bounds.top);
            }
        }
        if (dragAlphaEnabled) {
            // The fade is linear in the offset: 250 px of a 1000 px width gives alpha 0.75, a full
            // width gives 0.
            float alphaL = 1 - Math.abs(getX() - bounds.left) / (bounds.right - bounds.left);
            float alphaT = 1 - Math.abs(getY() - bounds.top) / (bounds.bottom - bounds.top);
            // With both axes allowed the more faded axis wins; if no horizontal bit is set, the
            // vertical value is used.
            if (((dragArrow & 5) != 0)
                    && ((dragArrow & 0xa) != 0)) {
                setAlpha(Math.min(alphaL, alphaT));
            } else if ((dragArrow & 5) != 0) {
                setAlpha(alphaL);
            } else {
                setAlpha(alphaT);
            }
        }
    }

    public void setCallback(DragCallback callback) {
        this.callback = callback;
    }

    public void setDragAlphaEnabled(boolean dragAlphaEnabled) {
        this.dragAlphaEnabled = dragAlphaEnabled;
    }

    public void setDragArrow(int dragArrow) {
        this.dragArrow = dragArrow;
    }

    public void setDragLimit(int dragLimit) {
        this.dragLimit = dragLimit;
    }
}
