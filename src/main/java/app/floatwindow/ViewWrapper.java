/*
 * Mutable holder for a single View reference.
 */
package app.floatwindow;

import android.view.View;

public class ViewWrapper {
    public View view;

    public ViewWrapper(View view) {
        this.view = view;
    }
}
