package com.wellenix.uikit.textview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view whose first line can be indented by a number of pixels. */
public class ZHTextView extends AppCompatTextView {

    private float textIndentPadding;
    private CharSequence plainText;

    public ZHTextView(Context context) {
        this(context, null);
    }

    public ZHTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZHTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getTextIndentPadding() {
        return textIndentPadding;
    }

    public void setTextIndentPadding(float padding) {
        textIndentPadding = padding;
        setText(plainText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        plainText = text == null ? "" : text;
        if (textIndentPadding > 0) {
            SpannableString indented = new SpannableString(plainText);
            indented.setSpan(new LeadingMarginSpan.Standard((int) textIndentPadding, 0), 0, indented.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            super.setText(indented, BufferType.SPANNABLE);
        } else {
            super.setText(plainText, type);
        }
    }
}
