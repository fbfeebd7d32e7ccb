/*
 * Deprecated contract for objects that can be shown and hidden.
 */
package app.visibility;

@Deprecated
public interface Visibility {

    void show();

    void hide();
}
