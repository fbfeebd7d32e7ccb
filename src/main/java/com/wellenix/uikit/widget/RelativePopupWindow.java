package com.wellenix.uikit.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A popup window placed by its caller beside an anchor, measured against the room there is. */
public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(Context context) {
        super(context);
    }

    /**
     * The measure spec for a popup side: wrap content may take up to the room, match parent takes
     * all of it, and a fixed size stays as it is.
     */
    public static int makeMeasureSpec(int popupSize, int room) {
        if (popupSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(room, View.MeasureSpec.AT_MOST);
        }
        if (popupSize == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(room, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(popupSize, View.MeasureSpec.EXACTLY);
    }
}
