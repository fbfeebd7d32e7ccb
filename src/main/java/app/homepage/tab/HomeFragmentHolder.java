/*
 * Keeps one process-wide holder for the home page fragment and a context, created lazily by
 * getInstance; TabRemoveAnimator reads the fragment from it.
 */
package app.homepage.tab;

import android.content.Context;

import com.solvetia.mobile.homepage.HomePageMainFragment;

public class HomeFragmentHolder {

	public HomePageMainFragment fragment;
	public Context context;

	public static HomeFragmentHolder instance;

	public static HomeFragmentHolder getInstance() {
		// Locks on the class so concurrent first calls create only one holder.
		synchronized (HomeFragmentHolder.class) {
			if (instance == null) {
				instance = new HomeFragmentHolder();
			}
		}
		return instance;
	}
}
