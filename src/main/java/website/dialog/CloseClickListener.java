/*
 * Closes a CheckWebsiteDialog when its close button is tapped, after sending a click statistic
 * tagged with the favorite page and a close click id. The dismiss call also runs the dialog's
 * follow-up logic.
 */
package website.dialog;

import android.view.View;

import com.solvetia.mobile.homepage.report.StatEvent;

import app.collect.StatReporter;

public class CloseClickListener implements View.OnClickListener {
	public final CheckWebsiteDialog dialog;
	
	public CloseClickListener(CheckWebsiteDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View showingView) {
		StatEvent statEvent = StatReporter.createStatEvent("browser_favorite_url_detecting_click");
		statEvent.add("page", "favorite");
		statEvent.add("click_id", "close");
		StatReporter.sendStatEvent(statEvent);
		dialog.dismiss();
	}
}
