package dagger.hilt.android.internal.managers;

import app.builders.FragmentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

/**
 * The entry point of Hilt's FragmentComponentManager under its shrunk name.
 */
public final class f_2 {

    /**
     * FragmentComponentBuilderEntryPoint: the activity component hands out the fragment builder.
     */
    public interface a_2 extends FragmentComponentManager.FragmentComponentBuilderEntryPoint {
        FragmentBuilder p();

        @Override
        default FragmentComponentBuilder fragmentComponentBuilder() {
            return p();
        }
    }
}
