package app.builders;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

/**
 * Builds the FragmentComponent of one fragment; Hilt's FragmentComponentManager asks for it.
 */
public interface FragmentBuilder extends FragmentComponentBuilder {
}
