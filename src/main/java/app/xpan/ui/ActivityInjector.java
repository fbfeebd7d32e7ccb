/*
 * Component contract that ActivityContextListener casts to in order to inject the file browser
 * activity.
 */
package app.xpan.ui;

import com.solvetia.mobile.xpan.XPanFileBrowserActivity;

public interface ActivityInjector {
    void inject(XPanFileBrowserActivity activity);
}
