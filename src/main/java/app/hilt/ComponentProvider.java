package app.hilt;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Returns the owner's component object of type T. Hilt's managers and EntryPoints know it as
 * GeneratedComponentManager.generatedComponent(); each owner overrides one of the two names.
 */
public interface ComponentProvider<T> extends GeneratedComponentManager<T> {
    default T component() {
        return generatedComponent();
    }

    @Override
    default T generatedComponent() {
        return component();
    }
}
