/*
 * Shared stateless click handler that opens the homepage settings screen. It ignores clicks that
 * ClickThrottle reports as too fast.
 */
package app.touch;

import android.content.Context;
import android.view.View;

import com.solvetia.mobile.setting.BaseSettingActivity;
import com.solvetia.mobile.setting.HomePageSettingActivity;

import app.util.ClickThrottle;

public final class HomePageSettingClickListener implements View.OnClickListener {
    public static final HomePageSettingClickListener INSTANCE = new HomePageSettingClickListener();

	@Override
	public final void onClick(View view) {
		if (!ClickThrottle.isFastClick(view)) {
			Context context = view.getContext();
			BaseSettingActivity.Starter.start(context, HomePageSettingActivity.class);
		}
	}
}
