/*
 * A plain AppCompatTextView subclass whose getShowNum always returns 0, whatever text is
 * displayed.
 */
package com.wellenix.uikit.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NumberView extends AppCompatTextView {
    public NumberView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public NumberView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public int getShowNum() {
        // A constant; the displayed text is not parsed.
        return 0;
    }
}
