/*
 * TextView that middle-ellipsizes its text to a line limit at draw time and can pin the font
 * scale. onTextChanged keeps the latest text set from outside in originalText and flags
 * needsEllipsize. The next onDraw shortens a copy until a StaticLayout with the same spacing fits
 * maxLinesLimit lines. It then sets that copy with updatingText raised, so the shortened text is
 * not taken as the original.
 */
package com.wellenix.uikit.textview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.wellenix.uikit.R;

import app.util3.CommonUtils;

/**
 * TextView的兼容性增强类
 */
public class TextViewCompat extends AppCompatTextView {
    public float lineSpacingMultiplier = 1.0f;                 // 行间距倍数
    public float lineSpacingExtra = 0.0f;                      // 行间距额外大小
    public CharSequence originalText;                           // 原始文本
    public boolean updatingText;                               // 文本是否正在更新标志
    public boolean needsEllipsize;                             // 是否需要进行省略号处理
    public boolean preventFontScale;                           // 是否防止字体缩放
    public int highlightTextColor;                             // 高亮文本颜色
    public int maxLinesLimit;                                  // 最大行数限制

    /**
     * 构造函数
     */
    public TextViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * 构造函数
     */
    public TextViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 如果需要则对文本进行省略号处理
     */
    public void ellipsizeIfNeeded() {
        CharSequence charSequence = null;
        // TextUtils.isEmpty(null) is true, so this always starts from originalText.
        charSequence = TextUtils.isEmpty(null) ? originalText : originalText + " " + null;
        // Only MIDDLE ellipsizing with a positive limit is handled; a limit of -1 or 0 leaves the
        // text as it was set.
        if (maxLinesLimit > 0 && getEllipsize() == TextUtils.TruncateAt.MIDDLE) {
            // The target width in pixels starts at the limit times the view width, and each pass
            // narrows it by the width of one sample character. For 2 lines at 300 px it starts at
            // 600 px, and with 14 px characters it goes 586, 572, and so on.
            int lineCount = maxLinesLimit * getWidth();
            int measureText = (int) getPaint().measureText("字");
            // 当行数超过限制时，逐步缩减文本直到不超过行数限制
            while (getWidth() - getPaddingLeft() - getPaddingRight() > 0 && new StaticLayout(charSequence, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false).getLineCount() > maxLinesLimit) {
                // Always ellipsizes originalText rather than the previous result, so successive
                // passes differ only in the narrower target width.
                charSequence = TextUtils.ellipsize(originalText, getPaint(), lineCount, getEllipsize());
                lineCount -= measureText;
            }
        }
        // 标记文本正在更新
        updatingText = true;
        try {
            // updatingText stays raised during setText, so onTextChanged neither replaces
            // originalText nor sets needsEllipsize again; the finally block lowers it even if
            // setText throws.
            setText(charSequence);
            int highlightColor = highlightTextColor;
        } finally {
            updatingText = false;
        }
        // Cleared last, so later draws skip this work until the text or settings change.
        needsEllipsize = false;
    }

    /**
     * 初始化属性
     */
    public final void initAttributes(Context context, AttributeSet attributeSet) {
        // 根据Android版本设置中断策略
        if (Build.VERSION.SDK_INT >= 29) {
            // Uses BREAK_STRATEGY_SIMPLE on API 29 and later.
            setBreakStrategy(0);
        }
        // Reads the limit the superclass applied from XML; getMaxLines returns -1 when the height
        // is limited in pixels rather than lines.
        maxLinesLimit = getMaxLines();
        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TextViewCompat);
        preventFontScale = typedArray.getBoolean(R.styleable.TextViewCompat_preventFontScale, false);
        typedArray.recycle();
    }

    /**
     * 获取Resources对象，根据配置返回带有字体缩放控制的Resources
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (preventFontScale) {
            Configuration configuration = resources.getConfiguration();
            // When the configured scale is already nearly 1.0, it is set to exactly 1.0 and
            // written back through updateConfiguration.
            if (CommonUtils.nearlyEqual(configuration.fontScale, 1.0f)) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, null);
            }
        }
        return resources;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Ellipsizing waits until draw, when getWidth() reflects the laid-out size.
        if (needsEllipsize) {
            ellipsizeIfNeeded();
        }
        super.onDraw(canvas);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(charSequence, start, lengthBefore, lengthAfter);
        // Skipped for changes made inside ellipsizeIfNeeded, so only text set while updatingText
        // is false becomes originalText.
        if (!updatingText) {
            originalText = charSequence;
            needsEllipsize = true;
        }
    }

    /**
     * 设置文本并进行省略号处理
     */
    public void setAndEllipsizeText(String str) {
        // Different text is set and then ellipsized on the next draw through onTextChanged; equal
        // text skips setText and is ellipsized immediately.
        if (originalText == null || !originalText.equals(str)) {
            setText(str);
        } else {
            ellipsizeIfNeeded();
        }
    }

    public void setDrawable(boolean drawable) {
        // The argument is ignored; any call schedules ellipsizing on the next draw.
        needsEllipsize = true;
    }

    /**
     * 设置高亮文本颜色
     */
    public void setHighlightTextColor(int color) {
        highlightTextColor = color;
        needsEllipsize = true;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Stored so the StaticLayout in ellipsizeIfNeeded counts lines with the same spacing as
        // the view.
        lineSpacingExtra = add;
        lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // Cached as the ellipsizing limit, and the view is flagged for the next draw.
        maxLinesLimit = maxLines;
        needsEllipsize = true;
    }

    public void setPreventFontScale(boolean preventFontScale) {
        this.preventFontScale = preventFontScale;
    }

    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        if (!updatingText) {
            boolean ellipsize = needsEllipsize;
        }
        super.setText(charSequence, bufferType);
    }
}
