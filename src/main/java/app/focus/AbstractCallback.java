/*
 * Callback base: subclasses handle a failure or success message string.
 */
package app.focus;

public abstract class AbstractCallback {
    public abstract void onFailure(String message);

    public abstract void onSuccess(String message);
}
