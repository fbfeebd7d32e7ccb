/*
 * Callback given to CollectWebsiteHelper after a delete; on success it posts a null value on the
 * EVENT_RELOAD_DATA_FROM_DB LiveEventBus channel so observers reload from the database.
 */
package app.collect;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.solvetia.mobile.search.website.CollectSubListActivity;

import website.collection.CollectWebsiteHelper;

public class ReloadAfterDeleteCallback implements CollectWebsiteHelper.SuccessCallback {

    public final CollectSubListActivity activity;

    public ReloadAfterDeleteCallback(CollectSubListActivity collectSubListActivity) {
        this.activity = collectSubListActivity;
    }

    @Override
    public void onSuccess() {
        // runOnUiThread runs the post at once if already on the UI thread and otherwise queues it
        // there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LiveEventBus.get("EVENT_RELOAD_DATA_FROM_DB").post(null);
            }
        });
    }
}
