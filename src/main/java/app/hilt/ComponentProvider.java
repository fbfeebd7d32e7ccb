package app.hilt;

/**
 * Returns the owner's component object of type T.
 */
public interface ComponentProvider<T> {
    T component();
}
