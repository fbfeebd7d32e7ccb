package app.builders;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

/**
 * Builds the ActivityComponent of one activity; Hilt's ActivityComponentManager asks for it.
 */
public interface ActivityBuilder extends ActivityComponentBuilder {
}
