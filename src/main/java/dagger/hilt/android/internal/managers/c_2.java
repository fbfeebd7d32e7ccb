package dagger.hilt.android.internal.managers;

import app.builders.RetainedBuilder;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.lifecycle.RetainedLifecycle;

/**
 * The entry points of Hilt's ActivityRetainedComponentManager under their shrunk names.
 */
public final class c_2 {

    /**
     * ActivityRetainedComponentBuilderEntryPoint: the application's component hands out the builder.
     */
    public interface a_2 extends ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint {
        RetainedBuilder b();

        @Override
        default ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return b();
        }
    }

    /**
     * ActivityRetainedLifecycleEntryPoint: the retained component hands out its lifecycle, which
     * the manager clears when the activity is finished for good.
     */
    public interface c_3 extends ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint {
        RetainedLifecycle b();

        @Override
        default ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return (ActivityRetainedLifecycle) b();
        }
    }
}
