/*
 * Small view helpers that tolerate missing input: load a drawable by id, decide whether an
 * activity can no longer show UI, and detach a view from its parent.
 */
package app.task4;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtils {

    public static Drawable getDrawableSafely(Context context, int drawableId) {
        Drawable delegate = null;
        Resources res = context.getResources();
        // Ids of zero or below skip loading and return null.
        if (drawableId > 0) {
            try {
                delegate = res.getDrawable(drawableId);
            } catch (Throwable t) {
                t.printStackTrace();
                try {
                    // Retried with the themed overload and a null theme; if both calls throw, null
                    // is returned.
                    delegate = res.getDrawable(drawableId, null);
                } catch (Throwable t2) {
                    t2.printStackTrace();
                }
            }
        }
        return delegate;
    }

    /**
     * Returns false only when the activity is non-null, not destroyed, not finishing and still has
     * a window.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) return true;
        boolean destroyed = activity.isDestroyed();
        if (destroyed) return true;
        if (activity.isFinishing()) return true;
        return activity.getWindow() == null;
    }

    /**
     * Remove the view from its parent, if the parent is a view group.
     */
    public static void removeFromParent(View view) {
        if (view == null) return;
        ViewParent oldParent = view.getParent();
        // A parent that is not a ViewGroup, or no parent, leaves the view as it is.
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(view);
        }
    }
}
