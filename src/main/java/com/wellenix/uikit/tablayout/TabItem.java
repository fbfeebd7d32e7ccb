/*
 * An empty View subclass that only passes its XML inflation arguments on to View and adds no
 * behaviour of its own.
 */
package com.wellenix.uikit.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

@Deprecated
public final class TabItem extends View {

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
