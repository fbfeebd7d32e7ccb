/*
 * Opens the search-engine dialog, tagged hometab, from the activity held by a
 * SearchInputViewHolder. The dialog appears only when that activity is a FragmentActivity, because
 * it needs a support fragment manager. The click statistic is reported either way.
 */
package app.touch;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.solvetia.mobile.homepage.entity.SearchInputViewHolder;
import com.solvetia.mobile.setting.dialog.SearchEngineDialog;

import app.report.HomepageStats;

public class SearchEngineClickListener implements View.OnClickListener{
	public final SearchInputViewHolder item;
	
	public SearchEngineClickListener(SearchInputViewHolder item) {
		this.item = item;
	}
	
	@Override
	public void onClick(View showingView) {
		Activity activity = item.activity;
		if (activity instanceof FragmentActivity) {
			FragmentActivity fragmentActivity = (FragmentActivity) activity;
			SearchEngineDialog dialogFragment = new SearchEngineDialog("hometab");
			FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
			dialogFragment.show(fragmentManager, dialogFragment.getDialogTag());
		}

		HomepageStats.reportHometabPageClick("search_engine", "");

	}
}
