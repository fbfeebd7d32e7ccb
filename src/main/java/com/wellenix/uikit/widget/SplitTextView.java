/*
 * TextView that inserts its own line breaks: wrapText measures each line glyph by glyph with the
 * view's paint and breaks before a glyph that would use up the last wide glyph's width. Text is
 * wrapped on each draw from whatever text is set, or by setSplitText, which wraps at once when the
 * width is known and otherwise on the next pre-draw. splitApplied turns the draw-time path off,
 * and lastTextHash stops repeated setText calls.
 */
package com.wellenix.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class SplitTextView extends TextView {

    public int lastTextHash;
    public boolean splitApplied;

    public SplitTextView(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 自定根据文字内容和控件宽度换行
     *
     * @param text  text to wrap
     * @param width px
     * @return string
     */
    @NonNull
    public final String wrapText(String text, int width) {
        // Width left for text after padding, e.g. a 300 px view with 10 px padding on each side
        // gives 280.
        float contentWidth = width - getPaddingLeft() - getPaddingRight();

        String[] split = text.replaceAll("\r", "").split("\n");
        Paint paint = getPaint();
        StringBuilder result = new StringBuilder();
        for (String tmp : split) {
            float add = paint.measureText(tmp);
            if (add <= contentWidth) {
                result.append(tmp);
            } else {
                float textwidth = 0;
                // i advances by code points: n is 2 for a surrogate pair, so the pair is measured
                // and appended as one piece.
                for (int i = 0; i != tmp.length(); ++i) {
                    int n = Character.charCount(tmp.codePointAt(i));
                    String _char = tmp.substring(i, i + n);

                    float cw = paint.measureText(_char);
                    textwidth += cw;

                    // Keeps one wide glyph's width spare before breaking the line; the first
                    // glyph of a line is always kept so the loop moves forward.
                    if (textwidth == cw || textwidth <= (contentWidth - paint.measureText("我"))) {
                        result.append(_char);
                        i += n - 1;
                    } else {
                        result.append("\n");
                        // Stepping back lets the loop's ++i return to the same glyph, which then
                        // starts the new line at width zero.
                        --i;
                        textwidth = 0;
                    }
                }
            }
            result.append("\n");
        }

        // Drops the break added after the last line unless the input ended in one; an empty string
        // becomes "\n" and then "".
        if (!text.endsWith("\n")) {
            result.deleteCharAt(result.length() - 1);
        }

        return result.toString();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!splitApplied) {
            String text = getText().toString();
            int width = getWidth();
            String newText = wrapText(text, width);
            // After setText, the next draw wraps the already wrapped text to the same string, so
            // the hash matches and setText is not called again.
            if (newText.hashCode() != lastTextHash) {
                lastTextHash = newText.hashCode();

                if (!TextUtils.isEmpty(newText)) {
                    setText(newText);
                }
            }
        }
        super.onDraw(canvas);
    }

    public void setSplitText(CharSequence text) {
        int width = getWidth();

        if (width > 0) {
            String newText = wrapText(text.toString(), width);
            lastTextHash = newText.hashCode();
            splitApplied = true;
            setText(newText);
        } else {
            // Set before the deferred wrap so draws in between don't wrap the raw text on their
            // own.
            splitApplied = true;
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // Removed at once so the wrap runs a single time; returning true lets this
                    // frame draw.
                    getViewTreeObserver().removeOnPreDrawListener(this);

                    String newText = wrapText(text.toString(), getWidth());
                    lastTextHash = newText.hashCode();
                    splitApplied = true;
                    setText(newText);

                    return true;
                }
            });
        }
    }

    public SplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
