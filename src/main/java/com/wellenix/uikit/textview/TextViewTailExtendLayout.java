/*
 * Lays out two children, a TextView and a tail view, so that the tail follows the end of the text
 * when there is room. onMeasure breaks the TextView's text again with a StaticLayout built from
 * the TextView's own settings. It stores the last line's top and right edge and picks one of three
 * modes. onLayout reads those fields to place both children, so it depends on a measure pass
 * having run first; before that, layoutMode is 0 and onLayout places nothing.
 */
package com.wellenix.uikit.textview;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextViewTailExtendLayout extends ViewGroup {

    // Layout mode：
    // 1 - TextView和子级View在同一行内显示
    // 2 - TextView换行，子级View跟在最后一行文本后面
    // 3 - TextView在上，子级View在下
    public int layoutMode;

    // 最后一行文本的topY
    public int lastLineTop;

    // 最后一行文本的右边界
    public float lastLineRight;

    public TextViewTailExtendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewTailExtendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutMode == 1 || layoutMode == 2) {
            TextView childTextView = (TextView) getChildAt(0);
            View tailView = getChildAt(1);
            childTextView.layout(0, 0, childTextView.getMeasuredWidth(), childTextView.getMeasuredHeight());
            // lastLineRight and lastLineTop are in the text layout's own coordinates, so the
            // TextView's total left and top padding move them into this view's space.
            int cR = (int) lastLineRight + childTextView.getTotalPaddingLeft();
            // lineHeight runs from the last line's top to the TextView's content bottom; the
            // TextView was just laid out at y 0, so its bottom equals its measured height.
            int cT = lastLineTop + childTextView.getTotalPaddingTop();
            // 同一行，如果尾部View高度比行高小，则居中显示
            int lineHeight = childTextView.getBottom() - childTextView.getPaddingBottom() - cT;
            if (tailView.getMeasuredHeight() < lineHeight) {
                // For example, with a line height of 40 and a tail 20 high, the tail starts 10
                // below the last line's top.
                cT = cT + (lineHeight - tailView.getMeasuredHeight()) / 2;
            }
            int cB = cT + tailView.getMeasuredHeight();
            // In mode 1 as well, the tail starts where the last line's text ends, not at the
            // TextView's right edge.
            tailView.layout(cR, cT, cR + tailView.getMeasuredWidth(), cB);
        } else if (layoutMode == 3) {
            View textView = getChildAt(0);
            View tailView = getChildAt(1);
            textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
            int cl = 0;
            // Mode 3 stacks the tail under the text, aligned to the left edge.
            int ct = textView.getMeasuredHeight();
            int cR = tailView.getMeasuredWidth();
            int cB = textView.getMeasuredHeight() + tailView.getMeasuredHeight();
            tailView.layout(cl, ct, cR, cB);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Both checks run before any measuring, because every later step casts child 0 to TextView
        // and reads child 1.
        if (childCount != 2) {
            throw new RuntimeException("child count must be 2");
        }

        if (!(getChildAt(0) instanceof TextView)) {
            throw new RuntimeException("first child view not a TextView");
        }

        // 按TextView当前宽度排版文本，取得最后一行的位置
        TextView textView = (TextView) getChildAt(0);
        // The TextView's measured width must be known first, because the StaticLayout below wraps
        // at that width to reproduce the TextView's line breaks.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // For example, a measured width of 300 with compound paddings of 16 and 16 gives a wrap
        // width of 268.
        int desired = Math.max(0, textView.getMeasuredWidth()
                - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight());
        // When getMaxLines() returns -1, the line count is treated as unlimited.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(
                        textView.getText(), 0, textView.getText().length(),
                        textView.getPaint(), desired)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(textView.getJustificationMode());
        }
        // Ellipsizing is copied only when the TextView has no key listener.
        if (textView.getEllipsize() != null
                && textView.getKeyListener() == null) {
            builder.setEllipsize(textView.getEllipsize()).setEllipsizedWidth(desired);
        }
        StaticLayout layout = builder.build();
        // StaticLayout always has at least one line, so for empty text lastLine is 0.
        int lastLine = layout.getLineCount() - 1;
        lastLineTop = layout.getLineTop(lastLine);
        lastLineRight = layout.getLineRight(lastLine);

        View tailView = getChildAt(1);
        // With 300 available, text 200 wide and tail 80 wide, the sum is 280, which fits, so mode
        // 1 is chosen.
        if (textView.getMeasuredWidth() + tailView.getMeasuredWidth() <= measureWidth) {
            // 在同一行内显示
            // 设置总的视图宽度和高度
            setMeasuredDimension(textView.getMeasuredWidth() + tailView.getMeasuredWidth(), Math.max(textView.getMeasuredHeight(), tailView.getMeasuredHeight()));
            layoutMode = 1;
        } else {
            View childTextView = getChildAt(0);
            if (childTextView instanceof TextView) {
                // With 300 available, last line right at 150, left padding 10 and a tail 80 wide,
                // the sum is 240, which fits, giving mode 2; a tail 160 wide gives 320, giving
                // mode 3.
                if (lastLineRight + textView.getTotalPaddingLeft() + tailView.getMeasuredWidth() > measureWidth) {
                    // 最后一行放不下，尾部View换到下一行显示
                    setMeasuredDimension(textView.getMeasuredWidth(), textView.getMeasuredHeight() + tailView.getMeasuredHeight());
                    layoutMode = 3;
                } else {
                    // The tail sits at the last line's top, so the height covers its bottom. For
                    // example, text 120 high, last line top 80 and tail 50 give 130.
                    setMeasuredDimension(textView.getMeasuredWidth(), Math.max(textView.getMeasuredHeight(), tailView.getMeasuredHeight() + lastLineTop + textView.getTotalPaddingTop()));
                    layoutMode = 2;
                }
            }
        }
    }

}
