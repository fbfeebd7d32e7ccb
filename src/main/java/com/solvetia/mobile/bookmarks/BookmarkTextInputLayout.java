package com.solvetia.mobile.bookmarks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The frame of one input of the bookmark editor; it shows as selected while its input has focus.
 */
public class BookmarkTextInputLayout extends FrameLayout {
    public BookmarkTextInputLayout(Context context) {
        this(context, null);
    }

    public BookmarkTextInputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static void handleFocusChange(BookmarkTextInputLayout layout, View input, boolean hasFocus) {
        layout.setSelected(hasFocus);
    }
}
