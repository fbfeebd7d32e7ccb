/*
 * Draws the view's drawable clipped to a circle, a rounded rectangle or the shape of a mask
 * drawable, with shape settings read from XML in the constructor. onDraw first gets a bitmap from
 * the drawable, either through a reflective getBitmap call or by rendering the drawable into
 * cachedBitmap. It then scales the bitmap with shaderMatrix. Circle and rounded-rectangle modes
 * paint through a BitmapShader on bitmapPaint. Mask mode composites the bitmap over the mask in an
 * offscreen layer. cachedBitmap is tied to lastDrawable: invalidateDrawable clears that link so
 * the next draw renders again, and detaching frees the cached bitmap.
 */
package com.wellenix.uikit.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.wellenix.uikit.R;

import java.lang.reflect.Method;

/**
 * 自定义圆角矩形ImageView，可以实现圆角、圆形、带遮罩的图片。
 * 支持动态修改圆角：setBorderRadius(int radius)
 */
@SuppressLint("AppCompatCustomView")
@Deprecated
public class RoundImageView extends ImageView
{
    /**
     * 图片的类型，和xml配置中一致
     * TYPE_CIRCLE表示圆形
     * TYPE_ROUNDRECT表示圆角矩形
     * TYPE_MASK表示使用遮罩
     */
    public int type;
    /**
     * Values of the type attribute. setType turns any other value into TYPE_CIRCLE, and onDraw
     * draws any type other than ROUNDRECT or MASK as a circle.
     */
    private static final int TYPE_CIRCLE = 0;
    private static final int TYPE_ROUNDRECT = 1;
    private static final int TYPE_MASK = 2;

    /**
     * 圆角的大小
     */
    public int borderRadius;
    /**
     * Ring color and stroke width in pixels, used only by the circle branch of onDraw; a width of
     * 0 draws no ring.
     */
    public int borderColor;
    public int borderWidth;

    /**
     * 圆角标志位：1 左上、2 右上、4 左下、8 右下，15 表示四个角都是圆角
     */
    public int cornerFlags;

    /**
     * When true, onMeasure makes a circle-type view square, using its smaller measured side.
     */
    public boolean enableMeasure = true;

    /**
     * 和ImageView绑定的位图的模板
     */
    public BitmapShader shader;

    /**
     * ImageView绑定位图的矩阵
     */
    public Matrix shaderMatrix = new Matrix();

    /**
     * 绘制圆形位图的画笔，带抗锯齿
     */
    public Paint bitmapPaint;
    public Paint borderPaint;
    /**
     * Paint for the mask layer, created on the first mask draw and reset on every draw.
     */
    public Paint layerPaint;

    /**
     * 圆角矩形的范围，用于圆角矩形
     */
    public RectF rect;

    /**
     * 用于缓存无法直接取得位图的Drawable所绘制出的位图
     */
    public Bitmap cachedBitmap;
    /**
     * Drawable that cachedBitmap was rendered from; when getDrawable returns anything not equal to
     * it, the cache is rendered again.
     */
    public Drawable lastDrawable;

    /**
     * 内容遮罩
     */
    public Drawable maskDrawable;
    /**
     * SRC_IN mode, created on the first mask draw, so bitmap pixels survive only where the mask
     * has drawn.
     */
    public Xfermode xfermode;

    /**
     * Without attrs, every field keeps its Java default, so type is 0 (circle) and the radius is
     * 0. With attrs, the radius defaults to 10dp, for example 20px at density 2, and the border
     * defaults to 0px and transparent. cornerFlags is set to 15 in both cases.
     */
    public RoundImageView(Context context,
        AttributeSet attrs)
    {
        super(context, attrs);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);//设置抗锯齿
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RoundImageView);
            borderRadius = a.getDimensionPixelSize(
                R.styleable.RoundImageView_borderRadius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()));
            type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
            borderWidth = a.getDimensionPixelSize(
                R.styleable.RoundImageView_borderLineWidth,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getResources().getDisplayMetrics()));
            borderColor = a.getColor(R.styleable.RoundImageView_borderLineColor, Color.TRANSPARENT);
            maskDrawable = a.getDrawable(R.styleable.RoundImageView_maskDrawable);
            a.recycle();
        }
        cornerFlags = 15;
    }

    /**
     * 尺寸变化时更新圆角矩形的范围
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // getWidth and getHeight already hold the new size here, so rect matches w and h.
        rect = new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * The reflective lookup uses getDeclaredMethod, which only finds a getBitmap declared on the
     * drawable's exact class, not one it inherits. Any failure is swallowed, and the method falls
     * back to rendering the drawable. Returns null when there is no drawable or when rendering
     * fails.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Bitmap getDrawableBitmap()
    {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // 优先通过反射取得Drawable自带的位图，取不到时再绘制到缓存位图上
        Class bitmapDrawableCls = drawable.getClass();
        Bitmap bitmap = null;
        try {
            Method method = bitmapDrawableCls.getDeclaredMethod("getBitmap");
            method.setAccessible(true);
            bitmap = (Bitmap) method.invoke(drawable);
        } catch (Throwable e) {
        }
        if (bitmap == null) {
            try {
                // Rendering happens once per drawable. Later calls return the same cachedBitmap
                // until the drawable changes or lastDrawable is cleared.
                if (!drawable.equals(lastDrawable)) {
                    lastDrawable = drawable;
                    if (cachedBitmap != null) {
                        cachedBitmap.recycle();
                        cachedBitmap = null;
                    }
                    int width = drawable.getIntrinsicWidth(), height = drawable
                        .getIntrinsicHeight();
                    // Drawables without an intrinsic size report -1, so they render to a 1x1
                    // bitmap. A size of 0 makes createBitmap throw; that exception is swallowed,
                    // leaving cachedBitmap null while lastDrawable is already set.
                    if (width < 0) {
                        width = 1;
                    }
                    if (height < 0) {
                        height = 1;
                    }
                    cachedBitmap = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(cachedBitmap);
                    drawable.setBounds(0, 0, width, height);
                    drawable.draw(canvas);
                }
            } catch (Throwable e) {
            }
            bitmap = cachedBitmap;
        }
        return bitmap;
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        // Forgets the rendered drawable so that changed drawable content is drawn into a fresh
        // cache on the next onDraw.
        if (dr == lastDrawable) {
            lastDrawable = null;
        }
        super.invalidateDrawable(dr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The shader still points at the recycled bitmap, so it is removed from the paint as well.
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
            lastDrawable = null;
            bitmapPaint.setShader(null);
        }
    }

    /**
     * 绘制
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        if (getDrawable() == null)
        {
            return;
        }
        Bitmap b = getDrawableBitmap();
        if (null != b)
        {
            float scale = 1.0f;
            if (type == TYPE_CIRCLE)
            {
                // Circle mode scales the shorter bitmap side to the view width. For example, a
                // 400x300 bitmap in a 200px view gives 200/300 ≈ 0.667.
                int bSize = Math.min(b.getWidth(), b.getHeight());
                scale = getWidth() * 1.0f / bSize;
            } else if (type == TYPE_ROUNDRECT || type == TYPE_MASK)
            {
                // The larger ratio makes the bitmap cover the whole view from the top-left corner.
                // For example, a 100x100 bitmap in a 300x200 view gives max(3, 2) = 3, so 300x300,
                // and the bottom 100px is cut off.
                scale = Math.max(getWidth() * 1.0f / b.getWidth(),
                    getHeight() * 1.0f / b.getHeight());
            }
            shaderMatrix.setScale(scale, scale);
            // A new shader is built on every draw. If no bitmap was obtained, bitmapPaint keeps
            // whatever shader it had before.
            if (type == TYPE_CIRCLE || type == TYPE_ROUNDRECT)
            {
                shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(shaderMatrix);
                bitmapPaint.setShader(shader);
            }
        }
        if (type == TYPE_ROUNDRECT)
        {
            // Covers a draw that comes before onSizeChanged has run.
            if (rect == null) {
                rect = new RectF(0, 0, getWidth(), getHeight());
            }
            canvas.drawRoundRect(rect, borderRadius, borderRadius, bitmapPaint);
            // 不是圆角的角用直角矩形补齐
            int k = cornerFlags ^ 15;
            if ((k & 1) != 0) {
                canvas.drawRect(0, 0, borderRadius, borderRadius, bitmapPaint);
            }
            if ((k & 2) != 0) {
                canvas.drawRect(rect.right - borderRadius, 0, rect.right, borderRadius, bitmapPaint);
            }
            if ((k & 4) != 0) {
                canvas.drawRect(0, rect.bottom - borderRadius, borderRadius, rect.bottom, bitmapPaint);
            }
            if ((k & 8) != 0) {
                canvas.drawRect(rect.right - borderRadius, rect.bottom - borderRadius, rect.right, rect.bottom, bitmapPaint);
            }
        }
        else if (type == TYPE_MASK)
        {
            if (layerPaint == null) {
                layerPaint = new Paint();
            }
            layerPaint.reset();
            int saveFlags = Canvas.ALL_SAVE_FLAG;
            // The offscreen layer keeps the SRC_IN composite between the mask and the bitmap, so
            // it does not affect what lies beneath the view. restoreToCount then merges the layer
            // back.
            int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), layerPaint, saveFlags);
            if (maskDrawable != null) {
                maskDrawable.setBounds(0, 0, getWidth(), getHeight());
                maskDrawable.draw(canvas);
            }
            Bitmap maskedBitmap = getDrawableBitmap();
            if (maskedBitmap != null) {
                if (xfermode == null) {
                    xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
                }
                layerPaint.setXfermode(xfermode);
                // The bitmap is drawn with the cover scale from shaderMatrix, not through a
                // shader.
                canvas.drawBitmap(maskedBitmap, shaderMatrix, layerPaint);
            }
            canvas.restoreToCount(count);
        }
        else
        {
            // Center and radius come from the width alone, which relies on onMeasure keeping the
            // view square. For example, with width 100 and border 10, the image radius is 40 and
            // the ring is stroked at radius 45, so it spans from 40 to 50.
            float centerF = getWidth() / 2f;
            canvas.drawCircle(centerF, centerF, centerF - borderWidth,
                bitmapPaint);
            if (borderWidth > 0)
            {
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                canvas.drawCircle(centerF, centerF,
                    (getWidth() - borderWidth) / 2f, borderPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a measured size of 300x200 becomes 200x200.
        if (type == TYPE_CIRCLE && enableMeasure)
        {
            int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(width, width);
        }
    }

    /**
     * requestLayout is needed because switching to or from circle changes how onMeasure sizes the
     * view.
     */
    public void setType(int type)
    {
        if (this.type != type)
        {
            this.type = type;
            if (type != TYPE_ROUNDRECT && type != TYPE_CIRCLE && type != TYPE_MASK)
            {
                this.type = TYPE_CIRCLE;
            }
            requestLayout();//通知View的size可能变了
        }
    }

    /**
     * The argument is in dp. For example, 8dp at density 3 becomes 24px. cornerFlags is reset to
     * 15 even when the radius is unchanged, and in that case no redraw is requested.
     */
    public void setBorderRadius(int borderRadius)
    {
        cornerFlags = 15;
        int pxValue = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, borderRadius, getResources()
                .getDisplayMetrics());
        if (this.borderRadius != pxValue)
        {
            this.borderRadius = pxValue;
            invalidate();
        }
    }

    /**
     * Takes pixels, not dp. Nothing is redrawn, so the new width only shows on the next draw.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setEnableMeasure(boolean enableMeasure) {
        this.enableMeasure = enableMeasure;
    }
}
