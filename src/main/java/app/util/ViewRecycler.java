package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** Takes views that are done with out of the window. */
public final class ViewRecycler {

    private ViewRecycler() {
    }

    /** Removes the view from its parent, if it has one. */
    public static void recycle(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** Removes the view from its parent and empties it, down through every child group. */
    public static void recycleViewTree(View view) {
        recycle(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            while (group.getChildCount() > 0) {
                recycleViewTree(group.getChildAt(0));
            }
        }
    }
}
