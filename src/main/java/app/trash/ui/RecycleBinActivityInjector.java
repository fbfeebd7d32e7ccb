/*
 * Contract used to inject dependencies into the recycle bin activity.
 */
package app.trash.ui;

import com.solvetia.mobile.transport.trash.XPanRecycleBinActivity;

public interface RecycleBinActivityInjector {
    void injectActivity(XPanRecycleBinActivity xPanRecycleBinActivity);
}
