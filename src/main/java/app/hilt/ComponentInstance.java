package app.hilt;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Marks a component of AppComponent's tree. ComponentResolver casts such an instance straight to
 * an entry point, and so does Hilt's EntryPoints.
 */
public interface ComponentInstance extends GeneratedComponent {
}
