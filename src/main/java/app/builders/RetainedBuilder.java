package app.builders;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

/**
 * Builds the ActivityRetainedComponent; Hilt's ActivityRetainedComponentManager asks for it.
 */
public interface RetainedBuilder extends ActivityRetainedComponentBuilder {
}
