/*
 * Handles a tap on the favorites page's URL check button. It first reports a click stat. Offline,
 * it only shows a toast. Online, it shows a CheckWebsiteDialog that is created once and kept on
 * the fragment; the dialog is reset to zero progress and zero invalid entries, and its loading
 * animation loops. It then cancels any running check and starts a new WebsiteConnectTask over the
 * adapter's normal items.
 */
package app.collection;

import android.view.View;

import com.wellenix.mobile.R;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;
import com.solvetia.mobile.search.website.view.CommonLoadingView;

import analytics.Analytics;
import app.collect.StatReporter;
import app.context.AppContext;
import app.dialog3.EventLogPanel;
import app.ui2.ToastHelper;
import app.util.NetworkUtil;
import website.dialog.CheckWebsiteDialog;
import app.website.dialog.WebsiteConnectTask;

import java.util.HashMap;
import java.util.List;

public class FavoriteDetectClickListener implements View.OnClickListener {
    public final CollectionAndHistoryFragment fragment;

    public FavoriteDetectClickListener(CollectionAndHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        StatEvent event = StatReporter.createStatEvent("browser_favorite_page_click");
        event.add("page", "favorite");
        event.add("click_id", "url_detect");
        Analytics.getInstance().event(event.mEventId, event.getExtraData());

        // The stat is also forwarded to the listener when one is set. A missing attribute1 is sent
        // as an empty string.
        app.cloud.stats.StatReporter.Listener listener = app.cloud.stats.StatReporter.listener;
        if (listener != null) {
            String eventId = event.mEventId;
            String attribute = (String) androidx.core.app.StatEventExtras.get(eventId, "statEvent.mEventId", event, "attribute1");
            if (attribute == null) {
                attribute = "";
            }

            HashMap<String, String> map = event.getExtraData();
            androidx.core.app.EventLogForwarder.forward((EventLogPanel) listener, eventId, attribute, map);
        }

        if (!NetworkUtil.isNetworkConnected()) {
            ToastHelper.showToast(AppContext.context.getString(R.string.no_check_without_net));
        } else {
            // The dialog is built on first use and reused afterwards. Its dismiss listener is a
            // CollectionDismissListener wrapping this click listener.
            if (this.fragment.deleteDialog == null) {
                this.fragment.deleteDialog = new CheckWebsiteDialog(this.fragment.getContext());
                this.fragment.deleteDialog.listener = new CollectionDismissListener(this);
            }

            // If the dialog is already showing, it is not reset and the show stat is not sent, but
            // the check task below is still restarted.
            if (!this.fragment.deleteDialog.isShowing()) {
                // The clear-invalid control is disabled while a check is shown.
                this.fragment.clearInvalidView.setEnabled(false);
                event = StatReporter.createStatEvent("browser_favorite_url_detecting_show");
                event.add("page", "favorite");
                Analytics.getInstance().event(event.mEventId, event.getExtraData());

                listener = app.cloud.stats.StatReporter.listener;
                if (listener != null) {
                    String str = event.mEventId;
                    String attribute = (String) androidx.core.app.StatEventExtras.get(str, "statEvent.mEventId", event, "attribute1");
                    if (attribute == null) {
                        attribute = "";
                    }

                    HashMap<String, String> map = event.getExtraData();
                    androidx.core.app.EventLogForwarder.forward((EventLogPanel) listener, str, attribute, map);
                }

                // Each reset is skipped when the matching text view of the dialog is null.
                if (this.fragment.deleteDialog.progressText != null) {
                    this.fragment.deleteDialog.setProgress(0.0F);
                }

                if (this.fragment.deleteDialog.invalidNumText != null) {
                    this.fragment.deleteDialog.setInvalidCount(0);
                }

                this.fragment.deleteDialog.show();
                CommonLoadingView loadingView = this.fragment.deleteDialog.loadingView;
                if (loadingView != null) {
                    // A running animation is cancelled first. setRepeatCount(-1) then makes it
                    // loop, and playAnimation starts it again from the beginning.
                    if (loadingView.loadingLottieView.isAnimating()) {
                        loadingView.loadingLottieView.cancelAnimation();
                    }

                    loadingView.loadingLottieView.setRepeatCount(-1);
                    loadingView.loadingLottieView.playAnimation();
                }
            }

            // The earlier check task is cancelled before checkTask is replaced, so only the new
            // task works on the fragment.
            CollectionAndHistoryFragment.cancelCheckTask(this.fragment);
            this.fragment.checkTask = new WebsiteConnectTask(this.fragment);
            // The task gets a single argument: the adapter's normal items as one list.
            this.fragment.checkTask.execute(new List[]{this.fragment.adapter.getNormalItems()});
        }

    }
}
