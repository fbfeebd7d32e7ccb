/*
 * Weak reference to a View, so holding it does not keep the view alive.
 */
package ui.ref;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewRef extends WeakReference<View> {
    public ViewRef(View referent) {
        super(referent);
    }
}
