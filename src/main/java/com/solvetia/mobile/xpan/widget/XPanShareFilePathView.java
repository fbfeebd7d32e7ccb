/*
 * Extends XPanFilePathView with share-related setters whose bodies are empty; getPath always
 * returns an empty string.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.wellenix.xpan.bean.XFile;
import com.wellenix.xpan.bean.XShare;

import java.util.Stack;

public class XPanShareFilePathView extends XPanFilePathView {

    public XPanShareFilePathView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XPanShareFilePathView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTraceFileId(String traceId) {
    }

    private CharSequence getPath() {
        return "";
    }

    /**
     * Each call builds a new empty stack, so changes made to a returned stack do not carry over to
     * the next call.
     */
    public Stack<XFile> getNavigateStack() {
        return new Stack<>();
    }

    public void setXShare(XShare xshare) {
    }
}
