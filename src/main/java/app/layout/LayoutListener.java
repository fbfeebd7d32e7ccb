/*
 * Callback contract with a single no-argument global layout notification.
 */
package app.layout;

public interface LayoutListener {

    void onGlobalLayout();

}
