/*
 * Base for floating FrameLayout windows that reports taps through a GestureDetector instead of the
 * stock View click handling. The constructor builds the detector on the application context and
 * installs a FloatWindowTouchListener made with this window as its touch listener.
 * setOnClickListener only stores the listener, which the detector's confirmed single tap calls
 * unless clickBlocked is set.
 */
package com.wellenix.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellenix.browser.R;

import app.floatwindow.FloatWindowTouchListener;
import app.util.ScreenUtil;

public abstract class BaseFloatWindow extends FrameLayout {
  public GestureDetector gestureDetector;
  public View.OnClickListener clickListener;

  public GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

    // Fires only once a tap is known not to start a double tap; it returns true even when no
    // listener runs or clickBlocked suppresses it.
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
      if (clickListener != null && !clickBlocked) {
        clickListener.onClick(BaseFloatWindow.this);
      }

      return true;
    }
  };

  public static final int MODE_FULL = 0;

  public int mode = 1;

  public boolean enabled = true;

  public boolean dragging = false;

  public int margin = ScreenUtil.getDimen(R.dimen.dp16);
  public boolean clickBlocked;

  public BaseFloatWindow(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseFloatWindow(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.gestureDetector = new GestureDetector(context.getApplicationContext(), gestureListener);
    this.mode = 1;
    this.setOnTouchListener(new FloatWindowTouchListener(this));
  }

  private int getMarginBottom() {
    int marginBottom = 0;
    ViewGroup.LayoutParams lp = this.getLayoutParams();

    if (this.getLayoutParams() instanceof FrameLayout.LayoutParams) {
      marginBottom = ((FrameLayout.LayoutParams) lp).bottomMargin;
    } else if (this.getLayoutParams() instanceof FrameLayout.LayoutParams) {
      marginBottom = ((FrameLayout.LayoutParams) lp).bottomMargin;
    }

    return marginBottom;
  }

  public float getMargin() {
    return ScreenUtil.getDimen(R.dimen.dp16);
  }

  /**
   * Keeps the listener in a field rather than handing it to View, so a click reaches it only
   * through onSingleTapConfirmed.
   */
  @Override
  public void setOnClickListener(View.OnClickListener l) {
    this.clickListener = l;
  }

}
