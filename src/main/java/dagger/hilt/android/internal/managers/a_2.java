package dagger.hilt.android.internal.managers;

import android.app.Activity;

import app.builders.ActivityBuilder;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

/**
 * Hilt's ActivityComponentManager under its shrunk name: Q() hands out the activity's component.
 */
public class a_2 extends ActivityComponentManager {

    public a_2(Activity activity) {
        super(activity);
    }

    public Object Q() {
        return generatedComponent();
    }

    /**
     * ActivityComponentBuilderEntryPoint: the retained component hands out the activity builder.
     */
    public interface a_3 extends ActivityComponentManager.ActivityComponentBuilderEntryPoint {
        ActivityBuilder a();

        @Override
        default ActivityComponentBuilder activityComponentBuilder() {
            return a();
        }
    }
}
