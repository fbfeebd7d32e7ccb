/*
 * Lets the user drag a BaseFloatWindow by changing its translation within its parent's bounds. On
 * release it either keeps a docked mode or animates the window to one horizontal end. It reads and
 * writes the window's shared dragging, enabled, clickBlocked and mode fields. Every handled event
 * is also passed to the window's gesture detector. The snap animators' listeners set dragging,
 * which makes this listener refuse touches until the animation finishes.
 */
package app.floatwindow;

import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import app.util.AppLogger;
import app.util.ScreenUtil;

import com.wellenix.browser.widget.BaseFloatWindow;

public class FloatWindowTouchListener implements View.OnTouchListener {

    /**
     * Set only on ACTION_DOWN, so at release dx is the whole horizontal travel of the gesture.
     */
    public float lastTouchX;
    public float touchDownX;
    public float touchDownY;
    public float startTranslationX;
    public float startTranslationY;
    public final BaseFloatWindow window;
    /**
     * Mode captured at ACTION_DOWN, so the release test uses the mode the gesture started in even
     * after a move has set mode 3.
     */
    public int pendingMode;

    public FloatWindowTouchListener(BaseFloatWindow floatWindow) {
        window = floatWindow;
        pendingMode = 0;
    }


    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false while a snap animation runs stops a new drag from competing with the
        // animator.
        if (window.dragging)
            return false;

        if (window.enabled) {
            float rawX = motionEvent.getRawX();
            float rawY = motionEvent.getRawY();

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    int dx = (int) (rawX - lastTouchX);
                    int margin = window.margin;


                    boolean docking = false;
                    // A release counts as docking only when the finger went more than margin
                    // pixels in the direction matching the starting mode: right with mode 1, left
                    // with mode 2. The window then keeps that mode and does not snap.
                    if (dx > 0 && dx > margin && pendingMode == 1) {
                        docking = true;
                        window.mode = 1;
                    } else if (dx < 0 && dx < -margin && pendingMode == 2) {
                        docking = true;
                        window.mode = 2;
                    }

                    AppLogger.instance.d("BaseFloatWindow", "isAnimating:" + window.dragging);
                    if (!docking && !window.dragging) {
                        Point p = ScreenUtil.getScreenSize();
                        // Snap choice: with a 1080 px screen and a 200 px window the threshold is
                        // 440, so translationX -300 animates to 0 and -500 animates to the far
                        // end.
                        if (Math.abs(window.getTranslationX()) <= ((p.x - window.getWidth() * 1.0) / 2)) {
                            animToRight();
                        } else {
                            animToLeft();
                        }
                    }

                    AppLogger.instance.d("BaseFloatWindow", "ACTION_UP, mMoved : " + window.clickBlocked);
                    break;
                case MotionEvent.ACTION_DOWN: {
                    pendingMode = window.mode;
                    window.clickBlocked = false;

                    lastTouchX = motionEvent.getRawX();
                    touchDownX = motionEvent.getRawX();
                    touchDownY = motionEvent.getRawY();
                    this.startTranslationX = window.getTranslationX();
                    startTranslationY = window.getTranslationY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // 计算手指移动了多少
                    final int xDistance = (int) (rawX - this.touchDownX);
                    final int yDistance = (int) (rawY - this.touchDownY);

                    //设置水平偏移
                    float wantedPositionX = this.startTranslationX + xDistance;
                    final View parent = (View) window.getParent();

                    // Travel over 10 px on either axis, with the target strictly inside the
                    // horizontal range, blocks the click and sets mode 3; smaller jitters leave a
                    // tap usable.
                    if (Math.abs(xDistance) > 10 || Math.abs(yDistance) > 10) {
                        if (wantedPositionX < ((MarginLayoutParams) window.getLayoutParams()).rightMargin && wantedPositionX > window.getWidth() + ((MarginLayoutParams) window.getLayoutParams()).leftMargin - parent.getWidth()) {
                            window.clickBlocked = true;
                            window.mode = 3;
                        }
                    }

                    //数据校正
                    MarginLayoutParams mLayoutParams = (MarginLayoutParams) window.getLayoutParams();
                    // X is clamped between 0 and both horizontal margins plus window width minus
                    // parent width: parent 1080, window 200 and margins of 16 give -848 to 0.
                    if (wantedPositionX > 0.0f) {
                        wantedPositionX = 0.0f;
                    } else if (wantedPositionX < ((float) (mLayoutParams.leftMargin + mLayoutParams.rightMargin)) + (((float) window.getWidth()) - ((float) parent.getWidth()))) {
                        wantedPositionX = (float) ((mLayoutParams.leftMargin + mLayoutParams.rightMargin) + (window.getWidth() - parent.getWidth()));
                    }

                    //设置竖直偏移
                    float wantedPositionY = this.startTranslationY + yDistance;
                    int marginTop = mLayoutParams.topMargin;
                    int marginBottom = mLayoutParams.bottomMargin;
                    // Y uses the same rule, but its upper bound is bottomMargin rather than 0.
                    if (wantedPositionY > marginBottom) {
                        wantedPositionY = (float) marginBottom;
                    } else if (wantedPositionY < (float) (marginTop + marginBottom + (window.getHeight() - parent.getHeight()))) {
                        wantedPositionY = (float) ((marginTop + marginBottom) + (window.getHeight() - parent.getHeight()));
                    }
                    //更新位置
                    window.setTranslationX(wantedPositionX);
                    window.setTranslationY(wantedPositionY);
                    // Returning true consumes the move, so later events of the gesture keep
                    // arriving here.
                    window.gestureDetector.onTouchEvent(motionEvent);
                    return true;
                }
            }
        }

        // Down, up and cancel reach the detector here, as does every event while the window is
        // disabled.
        window.gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    private void animToRight() {
        AppLogger.instance.d("BaseFloatWindow", "animToRight");
        float translationX = window.getTranslationX();
        AppLogger.instance.d("BaseFloatWindow", " rightPosition:  from  " + translationX + "  toTrans:    width " + (float) window.getWidth());
        // Returns translationX to 0 over 100 ms; ToLeftAnimatorListener keeps dragging true
        // meanwhile and sets mode 1 when it completes.
        ObjectAnimator animator = ObjectAnimator.ofFloat(window, "translationX", new float[]{translationX, 0.0f});
        animator.addListener(new ToLeftAnimatorListener(window));
        animator.setDuration(100);
        animator.start();
    }

    private void animToLeft() {
        AppLogger.instance.d("BaseFloatWindow", "animToLeft");
        float translationX = window.getTranslationX();
        // The target uses the screen width, not the parent's: window 200, margins of 16 and screen
        // 1080 give -848. ToRightAnimatorListener sets mode 2 on completion.
        int targetX = window.getWidth() + ((MarginLayoutParams) window.getLayoutParams()).rightMargin
                + ((MarginLayoutParams) window.getLayoutParams()).leftMargin - ScreenUtil.getScreenSize().x;
        ObjectAnimator animator = ObjectAnimator.ofFloat(window, View.TRANSLATION_X, new float[]{translationX, targetX});
        animator.addListener(new ToRightAnimatorListener(window));
        animator.setDuration(100);
        animator.start();
    }

}
