package com.solvetia.mobile.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the header that stays on top of a list. StickyItemDecoration tells it which item the
 * header stands for; the data callback then fills the header for that item.
 */
public class StickyHeadContainer extends FrameLayout {

    /**
     * The adapter position the header shows; StickyItemDecoration keeps it.
     */
    public int currentPosition = Integer.MIN_VALUE;

    public OnPositionChangeListener onPositionChangeListener;

    public StickyHeadContainer(Context context) {
        this(context, null);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The height of the header view, 0 while there is none.
     */
    public int getChildHeight() {
        return getChildCount() == 0 ? 0 : getChildAt(0).getHeight();
    }

    /**
     * Each new position of the header is handed to callback, which fills the header.
     */
    public void setDataCallback(HeaderListener callback) {
        onPositionChangeListener = callback::onSelected;
    }

    public interface HeaderListener {
        void onSelected(int index);
    }

    public interface OnPositionChangeListener {
        void onPositionChanged(int position);
    }
}
