/*
 * Truncates text that exceeds its line or height limit and appends a configurable ellipsis plus
 * the last ellipsize_index characters of the full text. fullText keeps the untruncated text:
 * setText records it only while updatingText is true, and ellipsizeToLayout clears that flag while
 * it writes the shortened text. onMeasure restores fullText, measures it, and runs
 * ellipsizeToLayout when the layout has more than maxLines lines or is taller than the content
 * area.
 */
package com.wellenix.uikit.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.wellenix.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EllipsizeTextView
        extends AppCompatTextView {
    public int maxLines;
    public CharSequence fullText;
    /**
     * True except while ellipsizeToLayout writes its output, so only text set from outside becomes
     * fullText.
     */
    public boolean updatingText = true;
    /**
     * Number of trailing characters of fullText kept after the ellipsis; 0 keeps none.
     */
    public int ellipsizeIndetity;
    public boolean exactlyMeasured;
    public CharSequence ellipsizeText;

    public EllipsizeTextView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        fullText = getText();
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.EllipsizeTextView);
        ellipsizeIndetity = typedArray.getInt(R.styleable.EllipsizeTextView_ellipsize_index, 0);
        CharSequence charSequence = typedArray.getText(R.styleable.EllipsizeTextView_ellipsize_text);
        ellipsizeText = charSequence;
        if (charSequence == null) {
            ellipsizeText = "...";
        }
        typedArray.recycle();
    }

    public final void ellipsizeToLayout(Layout layout)
    {
        CharSequence charSequence = fullText;
        // Tail kept after the ellipsis. A count larger than the text length makes subSequence
        // throw; the catch in onMeasure logs this, and the full text stays shown.
        CharSequence ellipsizeIdentityCharSequence = charSequence.subSequence(charSequence.length() - ellipsizeIndetity, charSequence.length());
        int textViewWidth = layout.getWidth() - getPaddingLeft() - getPaddingRight();
        int height = (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom();
        int lineCount = 0;
        // find the first line whose bottom no longer fits into the available height
        while (lineCount < layout.getLineCount()) {
            if (height < layout.getLineBottom(lineCount)) {
                break;
            }
            lineCount++;
        }
        lineCount = Math.max(1, lineCount) - 1;
        int widthLimit = (int) layout.getLineWidth(lineCount);
        int measureLeft = layout.getLineEnd(lineCount);
        float ellipsizeWidthF = Layout.getDesiredWidth(ellipsizeText, getPaint());
        // Combined width of the ellipsis and the tail, plus 1 px to cover the truncation of the
        // float widths.
        int ellipsizeAndLengthWidth = (int) (Layout.getDesiredWidth(ellipsizeIdentityCharSequence, getPaint()) + ellipsizeWidthF) + 1;
        // Cleared so the setText and append calls below do not overwrite fullText with the
        // shortened text.
        updatingText = false;
        int allUseWidth = widthLimit + ellipsizeAndLengthWidth;
        // Characters are removed only when the last visible line plus the ellipsis and tail
        // exceeds the content width; otherwise ellipsis and tail are appended right after the line
        // end.
        if (allUseWidth > textViewWidth) {
            int removeCount;
            int differenceWidth = allUseWidth - textViewWidth;
            CharSequence subCharSequence = charSequence.subSequence(0, measureLeft);
            if (TextUtils.isEmpty(subCharSequence)) {
                removeCount = 0;
            } else {
                List<TextRange<Integer>> collection;
                SpannableStringBuilder spannableStringBuilder = SpannableStringBuilder.valueOf(subCharSequence);
                // Ranges of character styles are collected so that a styled run is dropped as a
                // whole rather than split.
                CharacterStyle[] factoreStyleArray = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), CharacterStyle.class);
                if (factoreStyleArray == null || factoreStyleArray.length == 0) {
                    collection = Collections.emptyList();
                } else {
                    collection = new ArrayList<>();
                    for (CharacterStyle factore : factoreStyleArray) {
                        collection.add(new TextRange<>(spannableStringBuilder.getSpanStart(factore), spannableStringBuilder.getSpanEnd(factore)));
                    }
                }
                String subCharSequenceStr = subCharSequence.toString();
                subCharSequence.length();
                int countCharLength = Character.codePointCount(subCharSequenceStr, 0, subCharSequence.length());
                int subCharSequencWidth = 0;
                // drop code points from the end, never cutting into a styled span, until the ellipsis fits
                while (countCharLength > 0 && differenceWidth > subCharSequencWidth) {
                    int index = Character.offsetByCodePoints(subCharSequenceStr, 0, --countCharLength);
                    TextRange<Integer> textRange = null;
                    if (collection != null && !collection.isEmpty()) {
                        Iterator<TextRange<Integer>> iterator = collection.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                textRange = null;
                                break;
                            }
                            textRange = iterator.next();
                        } while (!(Integer.valueOf(index).compareTo(textRange.lower) >= 0 && Integer.valueOf(index).compareTo(textRange.upper) < 0));
                    }
                    if (textRange != null){
                        index = textRange.lower;
                        countCharLength = Character.codePointCount(subCharSequenceStr, 0, index);
                    }
                    subCharSequencWidth = (int) Layout.getDesiredWidth(subCharSequence.subSequence(index, subCharSequence.length()), getPaint());
                }
                // Converts the kept code point count back to a char offset, so a surrogate pair is
                // cut as two chars.
                removeCount = subCharSequence.length() - Character.offsetByCodePoints(subCharSequenceStr, 0, countCharLength);
            }
            setText(charSequence.subSequence(0, measureLeft - removeCount));
            append(ellipsizeText);
            append(ellipsizeIdentityCharSequence);
        } else {
            setText(charSequence.subSequence(0, measureLeft));
            append(ellipsizeText);
            append(ellipsizeIdentityCharSequence);
        }
        // Restored so that later setText calls from outside are again recorded as fullText.
        updatingText = true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Restores the untruncated text before measuring, so each pass ellipsizes from fullText
        // rather than from the previous shortened output.
        setText(fullText);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            // True when the width mode is MeasureSpec.EXACTLY (1 << 30); setText then requests a
            // new layout so the text is re-ellipsized for the fixed width.
            exactlyMeasured = 1073741824 == View.MeasureSpec.getMode(widthMeasureSpec);
            Layout layout = getLayout();
            if (layout != null) {
                // The line test applies only when maxLines is positive; the height test compares
                // the full layout height with the height left after padding.
                if ((layout.getLineCount() > this.maxLines && this.maxLines > 0) || layout.getHeight() > (getMeasuredHeight() - getPaddingBottom()) - getPaddingTop()) {
                    ellipsizeToLayout(layout);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Repeats of the current value are ignored. maxLines starts at 0, so setMaxLines(0) never
        // reaches the superclass.
        if (this.maxLines != maxLines) {
            super.setMaxLines(maxLines);
            this.maxLines = maxLines;
        }
    }

    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        // Text written while updatingText is false, that is inside ellipsizeToLayout, is shown but
        // not kept as fullText.
        if (this.updatingText) {
            this.fullText = charSequence;
        }
        super.setText(charSequence, bufferType);
        if (this.exactlyMeasured) {
            requestLayout();
        }
    }

    /**
     * A pair of bounds checked so that lower is at most upper; the ellipsize loop treats lower as
     * inclusive and upper as exclusive.
     */
    public static final class TextRange<T extends Comparable<? super T>> {

        public final T lower;

        public final T upper;


        public TextRange(T lower, T upper) {
            this.lower = lower;
            this.upper = upper;
            if (lower.compareTo(upper) > 0) {
                throw new IllegalArgumentException("lower must be less than or equal to upper");
            }
        }
    }
}
