package com.solvetia.mobile.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import app.focus.AbstractCallback;

/**
 * Input of a verification code, drawn as one box per digit. The listener hears every change:
 * onSuccess with the text while the code is incomplete, onFailure with the code once every box is
 * filled, which is when the login screen checks it.
 */
public class SplitEditTextView extends AppCompatEditText {
    public static final int CODE_LENGTH = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private AbstractCallback inputListener;
    private boolean focused;

    public SplitEditTextView(Context context) {
        this(context, null);
    }

    public SplitEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AbstractCallback listener = inputListener;
                if (listener == null) {
                    return;
                }
                if (s.length() == CODE_LENGTH) {
                    listener.onFailure(s.toString());
                } else {
                    listener.onSuccess(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(AbstractCallback listener) {
        inputListener = listener;
    }

    /**
     * Marks the box that takes the next digit while the field has focus.
     */
    public void setFocus(boolean hasFocus) {
        focused = hasFocus;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        float gap = getWidth() / (float) (CODE_LENGTH * 8);
        float size = (getWidth() - gap * (CODE_LENGTH - 1)) / CODE_LENGTH;
        float top = (getHeight() - size) / 2f;
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = i * (size + gap);
            box.set(left, top, left + size, top + size);
            boxPaint.setColor(focused && i == Math.min(length, CODE_LENGTH - 1) ? getCurrentTextColor() : Color.GRAY);
            canvas.drawRoundRect(box, gap, gap, boxPaint);
            if (i < length) {
                float baseline = box.centerY() - (metrics.ascent + metrics.descent) / 2f;
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(), baseline, textPaint);
            }
        }
    }
}
