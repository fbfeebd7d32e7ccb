package app.ui.listeners;

import com.solvetia.mobile.transport.zenvadex.sub.ZenvaDexSubTaskListActivity;

/**
 * Component contract that injects dependencies into a ZenvaDexSubTaskListActivity.
 */
public interface ActivityInjector {
    void inject(ZenvaDexSubTaskListActivity zenvaDexSubTaskListActivity);
}
