/*
 * Callback contract for injecting dependencies into a DLSubTaskListActivity instance.
 */
package app.inject2;

import com.solvetia.mobile.transport.download.sub.DLSubTaskListActivity;

public interface ActivityInjector {
    void injectActivity(DLSubTaskListActivity activity);
}
