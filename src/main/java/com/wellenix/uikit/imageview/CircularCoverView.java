/*
 * View that paints corner covers in a chosen color, filling the part of each corner square that
 * lies outside a quarter circle so the content beneath appears rounded. The constructor reads
 * radii and color from XML attributes and prepares two fill paints, one for the top corners and
 * one for the bottom, plus a reusable rectangle and an SRC_OUT transfer mode. onDraw combines all
 * of these in an offscreen layer, and the color setters recolor the paints and request a redraw.
 */
package com.wellenix.uikit.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.wellenix.uikit.R;

/**
 * 用于在布局上添加一层四角圆角遮罩方块
 */
@Deprecated
public class CircularCoverView extends View {

    public Paint topPaint;
    public Paint bottomPaint;
    public int leftTopRadius = 0;
    public int leftBottomRadius = 0;
    public int rightTopRadius = 0;
    public int rightBottomRadius = 0;
    /**
     * Opaque default used when the layout gives no cover_color; the bottom color starts as a copy
     * of it.
     */
    public int coverColor = 0xFFFFCC44;
    public int bottomCoverColor;
    public RectF coverRect;
    public PorterDuffXfermode xfermode;

    public CircularCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircularCoverView);
        leftTopRadius = ta.getDimensionPixelSize(R.styleable.CircularCoverView_left_top_radius, leftTopRadius);
        leftBottomRadius = ta.getDimensionPixelSize(R.styleable.CircularCoverView_left_bottom_radius, leftBottomRadius);
        rightTopRadius = ta.getDimensionPixelSize(R.styleable.CircularCoverView_right_top_radius, rightTopRadius);
        rightBottomRadius = ta.getDimensionPixelSize(R.styleable.CircularCoverView_right_bottom_radius, rightBottomRadius);
        coverColor = ta.getColor(R.styleable.CircularCoverView_cover_color, coverColor);
        bottomCoverColor = coverColor;
        ta.recycle();

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

        topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topPaint.setFilterBitmap(false);
        topPaint.setColor(coverColor);
        topPaint.setStyle(Paint.Style.FILL);

        bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomPaint.setFilterBitmap(false);
        bottomPaint.setColor(bottomCoverColor);
        bottomPaint.setStyle(Paint.Style.FILL);

        coverRect = new RectF();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }

        // The offscreen layer confines the SRC_OUT steps below to what this method draws, so the
        // view's background is not cleared.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), topPaint, Canvas.ALL_SAVE_FLAG);

        // First a pie-shaped quarter circle goes into each corner; a radius of 0 gives an empty
        // rectangle and nothing is drawn there.
        coverRect.set(0, 0, leftTopRadius * 2, leftTopRadius * 2);
        canvas.drawArc(coverRect, 180, 90, true, topPaint);
        coverRect.set(getWidth() - rightTopRadius * 2, 0, getWidth(), rightTopRadius * 2);
        canvas.drawArc(coverRect, 270, 90, true, topPaint);

        coverRect.set(0, getHeight() - leftBottomRadius * 2, leftBottomRadius * 2, getHeight());
        canvas.drawArc(coverRect, 90, 90, true, bottomPaint);
        coverRect.set(getWidth() - rightBottomRadius * 2, getHeight() - rightBottomRadius * 2, getWidth(), getHeight());
        canvas.drawArc(coverRect, 0, 90, true, bottomPaint);

        // With SRC_OUT, each corner square keeps its color only where no wedge was drawn and
        // clears the wedge pixels. For a top-left radius of 20, the wedge lies in the circle
        // centred at (20, 20) inside the square from (0, 0) to (20, 20), so only the part of that
        // square outside the circle stays painted.
        topPaint.setXfermode(xfermode);
        bottomPaint.setXfermode(xfermode);

        canvas.drawRect(0, 0, leftTopRadius, leftTopRadius, topPaint);
        canvas.drawRect(getWidth() - rightTopRadius, 0, getWidth(), rightTopRadius, topPaint);
        canvas.drawRect(0, getHeight() - leftBottomRadius, leftBottomRadius, getHeight(), bottomPaint);
        canvas.drawRect(getWidth() - rightBottomRadius, getHeight() - rightBottomRadius, getWidth(), getHeight(), bottomPaint);

        // The modes are reset because the same paints draw the wedges normally on the next pass
        // and topPaint also serves as the layer paint.
        topPaint.setXfermode(null);
        bottomPaint.setXfermode(null);

        canvas.restoreToCount(layer);
    }

    /**
     * Gives both paints the same color; the redraw happens only when the paints already exist.
     */
    public void setCoverColor(@ColorInt int coverColor) {
        this.coverColor = coverColor;
        if (topPaint != null) {
            topPaint.setColor(coverColor);
            if (bottomPaint != null) {
                bottomPaint.setColor(this.coverColor);
            }
            invalidate();
        }
    }

    public void setTopCoverColor(@ColorInt int topCoverColor) {
        if (topPaint != null) {
            this.coverColor = topCoverColor;
            topPaint.setColor(coverColor);
            invalidate();
        }
    }

    public void setBottomCoverColor(@ColorInt int bottomCoverColor) {
        if (bottomPaint != null) {
            this.bottomCoverColor = bottomCoverColor;
            bottomPaint.setColor(bottomCoverColor);
            invalidate();
        }
    }
}
