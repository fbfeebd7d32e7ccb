/*
 * Scrolls a single line by placing two copies of the text side by side, itemSpace apart, inside a
 * RelativeLayout within the scroll view. An infinitely repeating ValueAnimator drives the cycle,
 * with its updates going to a MarqueeAnimatorUpdater built on this view, and onDraw moves the
 * copies to firstX and secondX. Scrolling runs only when the measured text width exceeds
 * containerWidth. onMeasure, onSizeChanged, setText and attachment re-check this, and stopScroll
 * hides the second copy and resets the positions.
 */
package com.wellenix.uikit.textview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellenix.uikit.R;

import app.marquee.MarqueeAnimatorUpdater;

public class MarqueeTextView2 extends HorizontalScrollView {

    // 第一个TextView的X坐标
    public int firstX = 0;
    // 第二个TextView的X坐标
    public int secondX = 0;

    public TextView firstView;
    public TextView secondView;
    public int textColor;
    public float textSize;

    // TextView之间的间隔
    public int itemSpace = 100;
    // 容器的宽度
    public int containerWidth;

    public CharSequence text; // 文字内容
    public int textLength;// 文字宽度

    public ValueAnimator animator;

    public int speed = 1; // 滚动速度

    public MarqueeTextView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView2);
        // 获取文字颜色
        textColor = typedArray.getColor(R.styleable.MarqueeTextView2_textColor, 0xFF000000);
        // 获取字体大小
        if (typedArray.hasValue(R.styleable.MarqueeTextView2_textSize)) {
            textSize = typedArray.getDimension(R.styleable.MarqueeTextView2_textSize, 14);
            // getDimension returns pixels while setTextSize takes sp, so the value is divided by
            // scaledDensity and rounded: 42 px at scaledDensity 3 becomes 14.
            textSize = (int) (textSize / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        }
        // 获取文字间隔
        if (typedArray.hasValue(R.styleable.MarqueeTextView2_spacing)) {
            itemSpace = (int) typedArray.getDimension(R.styleable.MarqueeTextView2_spacing, itemSpace);
        }
        // 获取速度
        if (typedArray.hasValue(R.styleable.MarqueeTextView2_speed)) {
            speed = typedArray.getInteger(R.styleable.MarqueeTextView2_speed, 2);
        }
        typedArray.recycle();

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(relativeLayout);

        // Created after the attributes are read, because createTextView applies textColor and
        // textSize.
        firstView = createTextView();
        secondView = createTextView();
        relativeLayout.addView(firstView);
        relativeLayout.addView(secondView);
        // The second copy stays hidden until startScroll shows it.
        secondView.setVisibility(GONE);

        animator = ValueAnimator.ofFloat(0, textLength);
        animator.addUpdateListener(new MarqueeAnimatorUpdater(this));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Each cycle restarts from the start value; the duration is set in startScroll.
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    public final TextView createTextView() {
        TextView textView = new TextView(getContext());
        textView.setPadding(0, 0, 0, 0);
        textView.setSingleLine();
        textView.setTextColor(textColor);
        // A size of 0, meaning the attribute was absent, keeps the TextView default size.
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }
        textView.getPaint().setFakeBoldText(true);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // LinkMovementMethod makes links in the text clickable.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    /**
     * 重置位置 文字不能展示的时候使用
     */
    public final void resetPositions() {
        firstX = 0;
        // The second copy starts one gap past the end of the first: 500 px of text with itemSpace
        // 100 puts it at x = 600.
        secondX = textLength + itemSpace;
        secondView.setX(textLength + itemSpace);
        invalidate();
    }

    public void startScroll() {
        // Needs a measured container and text wider than it; containerWidth is 0 until the first
        // measure, so earlier calls do nothing.
        boolean canRun = containerWidth > 0 && textLength > containerWidth;
        if (!canRun) {
            return;
        }
        // One cycle lasts textLength milliseconds, so an 800 px text takes 800 ms per cycle.
        animator.setDuration(textLength);
        // Cancels any running cycle and resets the positions before the second copy is shown; the
        // order matters because stopScroll hides that copy.
        stopScroll();
        secondView.setVisibility(VISIBLE);
        animator.start();
    }

    public void stopScroll() {
        animator.cancel();
        secondView.setVisibility(GONE);
        resetPositions();
    }


    public void setText(CharSequence text) {
        this.text = text;
        firstView.setText(text);
        secondView.setText(this.text);
        // Positions here still use the previous textLength; once containerWidth is known, the
        // startScroll or stopScroll below resets them with the new width.
        resetPositions();

        if (containerWidth > 0) {
            TextPaint paint = firstView.getPaint();
            textLength = (int) paint.measureText(this.text, 0, this.text.length());
            if (textLength > containerWidth) {
                startScroll();
            } else {
                stopScroll();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (firstView != null && secondView != null) {

            firstView.setX(firstX);
            secondView.setX(secondX);
        }
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text is remeasured only when the measured width changes, so repeated measure passes do
        // not restart the animation.
        if (containerWidth != getMeasuredWidth()) {
            containerWidth = getMeasuredWidth();
            TextPaint paint = firstView.getPaint();
            textLength = this.text == null ? 0 : (int) paint.measureText(this.text, 0, this.text.length());
            if (textLength > containerWidth) {
                startScroll();
            } else {
                stopScroll();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes every touch so the user cannot drag the scroll view.
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (textLength > containerWidth) {
            startScroll();
        } else {
            stopScroll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before detaching so the animator does not keep running for a removed view.
        stopScroll();
        super.onDetachedFromWindow();
    }
}
