/*
 * Passes the download screen's bottom bar delete action to the fragment the activity reports as
 * current at that moment, which deletes its selected entries.
 */
package app.collect;

import com.solvetia.mobile.search.website.DownloadTabWebsiteActivity;
import com.solvetia.mobile.search.website.view.DlEditModelBottomBar;

public class DownloadEditBarListener implements DlEditModelBottomBar.EditModelListener {

    public final DownloadTabWebsiteActivity activity;

    public DownloadEditBarListener(DownloadTabWebsiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete() {
        activity.getCurrentFragment().deleteSelected();
    }
}
