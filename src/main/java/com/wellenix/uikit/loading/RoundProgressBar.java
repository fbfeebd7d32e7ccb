/*
 * Draws a circular progress indicator: a background ring, centred text that is either custom text
 * or the whole percent, and a progress arc drawn as a round-capped stroke or a filled pie. Two
 * optional motions sit on top. startRotate queues a main-looper runnable that turns the drawing by
 * an angle computed from elapsed time. startSweepAnim, only when the sweep attribute was set, runs
 * a ValueAnimator that moves a gradient bitmap along the drawn arc. onSizeChanged sizes the
 * bitmap's strip, the animator writes the angle state that onDraw reads, and onDetachedFromWindow
 * stops both motions.
 */
package com.wellenix.uikit.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Keep;

import com.wellenix.uikit.R;

import app.interpolator.Interpolators;

import app.util.AppLogger;

@Keep
@RemoteViews.RemoteView
public class RoundProgressBar extends View {

  private static final String TAG = RoundProgressBar.class.getSimpleName();

  private int roundColor;
  private int roundProgressColor;
  private int textColor;
  private float textSize;
  private float roundWidth;
  private int max;
  private int progress;
  private boolean textIsDisplayable;
  private int style;
  /**
   * Read once at construction; when false, the sweep paint, mRectF, the centre point and the
   * gradient bitmap stay null and onSizeChanged skips its setup.
   */
  private boolean enableSweepAnim;

  public static final int STROKE = 0;
  public static final int FILL = 1;

  private float mRadius;
  private Point mCenterPoint;
  /**
   * Where the gradient bitmap is drawn: a strip twice roundWidth wide and roundWidth tall, centred
   * on the top of the ring.
   */
  private RectF mDesRectF = new RectF();
  private Paint mSweepPaint;
  private RectF mRectF;
  public ValueAnimator animator;
  /**
   * Rotation of the gradient in degrees, written by the sweep animator; stopSweepAnim sets -1,
   * which onDraw's check treats as off.
   */
  private float mStartAngle;

  private RectF oval;

  private Paint paint;

  private boolean isOutOfBound = false;

  private Bitmap mBmGradient;

  public RoundProgressBar(Context context) {
    this(context, null);
  }

  public RoundProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public int getCricleColor() {
    return roundColor;
  }

  public int getCricleProgressColor() {
    return roundProgressColor;
  }

  private String text;

  public synchronized int getMax() {
    return max;
  }

  public synchronized int getProgress() {
    return progress;
  }

  public float getRoundWidth() {
    return roundWidth;
  }

  public String getText() {
    return this.text;
  }

  public int getTextColor() {
    return textColor;
  }

  public float getTextSize() {
    return textSize;
  }

  /**
   * A rate of 180 makes a half turn per second; the runnable also derives its repost delay from
   * it, 1000 / 180 = 5 ms in integer math.
   */
  private float mDegreePerSecond = 180f;
  /**
   * Zero means no rotation is running; setProgress and setText redraw only then.
   */
  private long mRotateStartTime = 0l;
  private float mCurDegrees = 0f;

  private Runnable mRotateRunnable = new Runnable() {
    @Override public void run() {
      // The angle grows with elapsed time and is not wrapped: 2500 ms at 180 degrees per second
      // gives 450, which canvas.rotate treats as 90.
      RoundProgressBar.this.mCurDegrees =
          ((System.currentTimeMillis() - RoundProgressBar.this.mRotateStartTime) / 1000f) * RoundProgressBar.this.mDegreePerSecond;
      invalidate();
      RoundProgressBar.this.mUIHandler.removeCallbacks(RoundProgressBar.this.mRotateRunnable);
      RoundProgressBar.this.mUIHandler.postDelayed(RoundProgressBar.this.mRotateRunnable, (1000 / (int)RoundProgressBar.this.mDegreePerSecond));
    }
  };

  public Handler mUIHandler = new Handler(Looper.getMainLooper());

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    AppLogger.logTarget.d(TAG, "onDetachedFromWindow");

    stopRotate();
    stopSweepAnim();
  }

  @Override public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Both circle coordinates come from the width, so the ring is centred only when the view is
    // square.
    int centre = getWidth() / 2; //获取圆心的x坐标
    float fcentre = centre;
    // Inset by half the stroke so the ring stays inside the view: width 100 and roundWidth 12 give
    // centre 50 and radius 44.
    int radius = (int) (fcentre - roundWidth / 2 ); //圆环的半径

    paint.setColor(roundColor); //设置圆环的颜色
    paint.setStyle(Paint.Style.STROKE); //设置空心
    paint.setStrokeWidth(roundWidth); //设置圆环的宽度
    paint.setAntiAlias(true);  //消除锯齿
    canvas.drawCircle(fcentre, fcentre, radius, paint); //画出圆环

    paint.setStrokeWidth(0);
    paint.setColor(textColor);
    paint.setTextSize(textSize);
    paint.setTypeface(Typeface.DEFAULT); //设置字体
    paint.setStyle(Paint.Style.FILL);

    // Returns after the ring is drawn, so with max at zero the ring shows but no text or arc; this
    // also guards the divisions below.
    if (max <= 0) {
      return;
    }

    int percent = (int) (((float) progress / (float) max) * 100); //中间的进度百分比，先转换成float在进行除法运算，不然都为0
    float textWidth = 0;

    if (!TextUtils.isEmpty(text)) {
      textWidth = paint.measureText(text);   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
      int yAxisPos = (int) ((Math.abs(paint.ascent()) - paint.descent()) / 2F);
      canvas.drawText(text, centre - textWidth / 2, centre + yAxisPos, paint);
    } else if (textIsDisplayable && style == STROKE) {
      textWidth = paint.measureText(String.valueOf(percent));   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
      int yAxisPos = (int) ((Math.abs(paint.ascent()) - paint.descent()) / 2F);
      canvas.drawText(String.valueOf(percent), centre - textWidth / 2, centre + yAxisPos, paint);
    }

    paint.setStrokeWidth(roundWidth); //设置圆环的宽度
    paint.setColor(roundProgressColor);  //设置进度的颜色

    // Allocated once, then updated on every draw from the current width and roundWidth.
    if (oval == null) {
      oval = new RectF();
    }
    oval.set(centre - radius, centre - radius, centre + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限

    switch (style) {
      case STROKE: {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (mCurDegrees > 0) {
          // This rotation is not restored, so the gradient drawn later in this method turns with
          // it as well.
          canvas.rotate(mCurDegrees,fcentre,fcentre);
        }

        // The arc starts at the top (-90 degrees); the sweep uses integer math, so progress 37 of
        // max 100 gives 360 * 37 / 100 = 133 degrees.
        canvas.drawArc(oval, -90, 360 * progress / max, false, paint);  //根据进度画圆弧
        break;
      }
      case FILL: {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (progress != 0) {
          canvas.drawArc(oval, -90, 360 * progress / max, true, paint);  //根据进度画圆弧
        }
        break;
      }
    }

    if (enableSweepAnim && progress > 0 && max > 0 &&  progress < max  && mStartAngle >= 0 && !isOutOfBound) {
      // Whole percent of progress; small ratios round to 0, e.g. 5 of 1000 gives 0, and then no
      // gradient is drawn.
      int sweep = (int) (((double)progress*1.0 / max) * 100);
      String info = "progress " + progress + ",max=" + max + ",percent=" + sweep + ",mSweepstart Angle=" + mStartAngle;
      AppLogger.logTarget.d(TAG, info);
      if (sweep > 0) {
        canvas.save();
        canvas.rotate(mStartAngle, getWidth() / 2, getHeight() / 2);
        canvas.drawBitmap(mBmGradient, null, mDesRectF, mSweepPaint);
        canvas.restore();
      }
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (enableSweepAnim) {
      // Half the smaller of the inner width and height less two strokes, in integer math: a 100 by
      // 100 view without padding and roundWidth 12 gives (100 - 24) / 2 = 38.
      float radius = Math.min(w - getPaddingLeft() - getPaddingRight() - 2 * (int) roundWidth,
          h - getPaddingTop() - getPaddingBottom() - 2 * (int) roundWidth) / 2;
      this.mRadius = radius;
      float stroke = roundWidth;
      float len = 2 * stroke;
      mCenterPoint.x = w / 2;
      mCenterPoint.y = h / 2;
      mRectF.left = mCenterPoint.x - radius - stroke / 2;
      mRectF.top = mCenterPoint.y - radius - stroke / 2;
      mRectF.right = mCenterPoint.x + radius + stroke / 2;
      mRectF.bottom = mCenterPoint.y + radius + stroke / 2;
      // With centre 50, radius 38 and stroke 12 the strip spans left 38, top 0, right 62, bottom
      // 12.
      mDesRectF.left = mCenterPoint.x - len / 2;
      mDesRectF.top = mCenterPoint.y - radius - stroke;
      mDesRectF.right = mDesRectF.left + len;
      mDesRectF.bottom = mDesRectF.top + stroke;
    }
  }

  public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    paint = new Paint();

    TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

    //获取自定义属性和默认值
    roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rPbarColor,
        Color.rgb(0xef, 0xf1, 0xf7));
    roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rPbarProgressColor,
        Color.rgb(0x5b, 0x89, 0xfe));
    textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_rPbarTextColor,
        Color.rgb(0xff, 0xff, 0xff));
    // The fallbacks 10 and 12 are used as raw pixels, since getDimension returns its default
    // unscaled.
    textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_rPbarTextSize, 10);
    roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_rPbarWidth, 12);
    max = mTypedArray.getInteger(R.styleable.RoundProgressBar_rPbarMax, 100);
    textIsDisplayable =
        mTypedArray.getBoolean(R.styleable.RoundProgressBar_rPbarTextIsDisplayable, true);
    style = mTypedArray.getInt(R.styleable.RoundProgressBar_rPbarStyle, 0);
    progress = mTypedArray.getInt(R.styleable.RoundProgressBar_rPbarProgress, 0);
    enableSweepAnim =
        mTypedArray.getBoolean(R.styleable.RoundProgressBar_rPbarSweepEnable, false);
    if (enableSweepAnim) {
      mSweepPaint = new Paint();
      mRectF = new RectF();
      mCenterPoint = new Point();
      mBmGradient = BitmapFactory.decodeResource(getContext().getResources(),
          R.drawable.ic_pb_gradient);
    }

    // Runs after max is read, so an XML progress is clamped against the XML max; it also requests
    // the first draw.
    setProgress(progress);

    mTypedArray.recycle();
  }

  @RemotableViewMethod
  public synchronized void setMax(int max) {

    // A negative max becomes 0; progress is not re-clamped here, so it can stay above a lowered
    // max.
    if (max < 0) {
      max = 0;
    }

    this.max = max;
  }

  @RemotableViewMethod
  public synchronized void setProgress(int progress) {
    if (progress < 0) {
      progress = 0;
    }

    if (progress > max) {
      progress = max;
    }

    if (progress <= max) {
      this.progress = progress;
      // Only redraws when no rotation runs; otherwise the rotation runnable picks up the new value
      // on its next frame.
      if (mRotateStartTime == 0l) {
        postInvalidate();
      }
    }
  }

  /**
   * Setters like this one request no redraw; the value appears on the next draw.
   */
  public void setCricleColor(int cricleColor) {
    this.roundColor = cricleColor;
  }

  public void setCricleProgressColor(int cricleProgressColor) {
    this.roundProgressColor = cricleProgressColor;
  }

  public void setRoundWidth(float roundWidth) {
    this.roundWidth = roundWidth;
  }

  public void setText(String text) {
    this.text = text;
    if (mRotateStartTime == 0l) {
      postInvalidate();
    }
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  public void setTextSize(float textSize) {
    this.textSize = textSize;
  }

  @Override public void setVisibility(int visibility) {
    super.setVisibility(visibility);
  }

  /**
   * Does nothing; this view has no indeterminate mode.
   */
  @RemotableViewMethod
  public void setIndeterminate(boolean indeterminate) {
  }

  public void startRotate() {
    // Restarts the angle from zero elapsed time; removing before posting avoids a second queued
    // copy.
    mRotateStartTime = System.currentTimeMillis();
    mUIHandler.removeCallbacks(mRotateRunnable);
    mUIHandler.post(mRotateRunnable);
  }

  public void stopRotate() {
    if (mUIHandler != null) {
      mUIHandler.removeCallbacks(mRotateRunnable);
    }
    // mCurDegrees keeps its last value, so onDraw keeps drawing the arc at that angle after
    // rotation stops.
    mRotateStartTime = 0l;
  }

  public synchronized void startSweepAnim() {

    if (!enableSweepAnim) {
      String info = " enableSweepAnim is false";
      AppLogger.logTarget.d(TAG, info);
      return;
    }

    mStartAngle = 0;

    if (animator == null) {
      // Built once with the max of this moment; a later setMax does not change the animated range.
      animator = ValueAnimator.ofInt(max);
      animator.setDuration(1000);
      animator.setRepeatMode(ValueAnimator.RESTART);
      animator.setRepeatCount(ValueAnimator.INFINITE);
      animator.setInterpolator(Interpolators.easeInOutQuadJquery);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          // Full progress cancels the animator; startSweepAnim restarts it because it is then no
          // longer started.
          if (progress == max) {
            animator.cancel();
          } else if (progress > 0) {
            int value = (Integer) animation.getAnimatedValue();
            // Worked case: max 100 and progress 40 give sweep 144; value 30 gives angle 108,
            // inside the arc, so mStartAngle is 108; value 50 gives 180, past the arc, so the
            // gradient is hidden.
            float percent = value * 1.0f / max;

            float angle = percent * 360;
            double sweep = (progress * 360 * 1.0) / max;

            if (angle >= 360) {
              isOutOfBound = false;
              mStartAngle = 0;
            } else if (angle > sweep) {
              mStartAngle = 0;
              isOutOfBound = true;
            } else {
              isOutOfBound = false;
              mStartAngle = angle;
            }
            String info= "mSweepRunnable mStartAngle=" + mStartAngle + ", sweep " + sweep + ",anim value=" + value;
            AppLogger.logTarget.d(TAG, info);
          }

          RoundProgressBar.this.postInvalidate();

        }
      });
      animator.start();
    } else {
      // stopSweepAnim pauses the existing animator, and full progress cancels it. Either state
      // restarts it here.
      if (animator.isPaused() || !animator.isStarted()) {
        animator.start();
      }
    }
  }

  public void stopSweepAnim() {
    if (animator != null) {
      animator.pause();
    }
    // -1 fails onDraw's mStartAngle check, so the gradient is no longer drawn.
    mStartAngle = -1;
    postInvalidate();
  }
}
