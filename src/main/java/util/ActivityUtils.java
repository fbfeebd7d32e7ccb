package util;

import java.util.Collection;

import com.wellenix.service.XAppLifecycle;

/** Finishes running activities by class name, through the app's activity lifecycle registry. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Finishes every running activity whose class name is in the collection. */
    public static void finishActivities(Collection<String> classNames) {
        if (classNames == null) {
            return;
        }
        XAppLifecycle lifecycle = XAppLifecycle.getInstance();
        for (String className : classNames) {
            // A null name would finish every activity; it is skipped.
            if (className != null) {
                lifecycle.finish(className);
            }
        }
    }
}
