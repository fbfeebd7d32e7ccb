/*
 * Resolves a Context to a live Activity and derives the page name and the decor view from it. When
 * the context chain holds no such activity, it falls back to the app's top activity, which may
 * also be null.
 */
package app.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.wellenix.service.XAppLifecycle;

public class ActivityHelper {

    @Nullable
    public static Activity getActivity(Context context) {
        // Unwraps one level at a time; a finishing Activity is itself a wrapper, so the search
        // goes on into its base context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {//不在finish的过程中
                    return activity;
                }
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return XAppLifecycle.getInstance().topActivity();
    }

    /** The name the stats give a page: its activity's class name, "" when there is no activity. */
    public static String getPageName(Context context) {
        Activity activity = getActivity(context);
        return activity != null ? activity.getClass().getName() : "";
    }

    /**
     * Null when no activity is found or the activity has no window.
     */
    @Nullable
    public static ViewGroup getDecorView(Context context) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return null;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return null;
        }

        return (ViewGroup) window.getDecorView();
    }
}
