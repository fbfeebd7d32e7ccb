/*
 * Component contract with an inject method that takes an XPanFragment.
 */
package app.xpan.ui;

import com.solvetia.mobile.xpan.XPanFragment;

public interface FragmentBinder {
    void inject(XPanFragment fragment);
}
