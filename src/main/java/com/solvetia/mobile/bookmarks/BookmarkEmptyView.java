package com.solvetia.mobile.bookmarks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvetia.mobile.R;

/**
 * Shown in place of the bookmark list when it has no bookmark.
 */
public class BookmarkEmptyView extends TextView {
    public BookmarkEmptyView(Context context) {
        this(context, null);
    }

    public BookmarkEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.home_bookmark_empty);
    }
}
