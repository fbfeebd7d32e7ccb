/*
 * Handles the close button: sends the same stat event as the update button but with click_id set
 * to close, then posts null to the view model's collection count.
 */
package search.website.ui;

import android.view.View;

import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.search.website.viewholder.RedirectViewHolder;

import app.collect.StatReporter;

public class UpdateDismissListener implements View.OnClickListener {
    public final RedirectViewHolder holder;
    public UpdateDismissListener(RedirectViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        StatEvent event = StatReporter.createStatEvent("favorite_history_website_update_click");
        event.add("click_id", "close");
        StatReporter.sendStatEvent(event);
        this.holder.viewModel.collectionCount.postValue(null);
    }
}
