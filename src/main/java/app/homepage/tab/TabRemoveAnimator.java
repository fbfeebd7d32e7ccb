/*
 * Animation frame listener that collapses a home page tab and then removes its page. Each frame
 * before the end narrows the tab's item view. On the final frame it hides the view and asks the
 * fragment in HomeFragmentHolder to remove the page at the holder's adapter position, provided
 * that position is still below the container adapter's item count.
 */
package app.homepage.tab;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.util.AppLogger;

import com.solvetia.mobile.homepage.HomePageMainFragment;
import com.solvetia.mobile.homepage.mtab.HomePageMainTabAdapter;
import com.solvetia.mobile.homepage.mtab.TabAnimationListener;

public final class TabRemoveAnimator implements ValueAnimator.AnimatorUpdateListener {
	public final TabAnimationListener holder;

	public TabRemoveAnimator(TabAnimationListener holder) {
		this.holder = holder;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		HomePageMainTabAdapter.ViewHolder viewHolder = holder.holder;
		// the adapter that owns the animated tab
		HomePageMainTabAdapter adapter = (HomePageMainTabAdapter) viewHolder.getBindingAdapter();
		float value = (Float) animation.getAnimatedValue();
		// Only a frame whose fraction is exactly 1.0 triggers removal; every earlier frame only
		// narrows the view.
		if (animation.getAnimatedFraction() == 1.0F) {
			viewHolder.itemView.setAnimation(null);
			viewHolder.itemView.setVisibility(View.GONE);
			// A position at or past the container adapter's count is not removed, only logged.
			if (viewHolder.getAbsoluteAdapterPosition() < adapter.containerAdapter.getItemCount()) {
				String msg = "removeTabPage position:" + viewHolder.getAbsoluteAdapterPosition();
				AppLogger.logger.d("HomePageMainTabAdapter", msg);
				HomeFragmentHolder fragmentHolder = HomeFragmentHolder.getInstance();
				int position = viewHolder.getAbsoluteAdapterPosition();
				HomePageMainFragment fragment = fragmentHolder.fragment;
				if (fragment != null) {
					// Exceptions from removeTabPage are printed and swallowed, so they do not
					// escape the animator callback.
					try {
						fragment.removeTabPage(position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				AppLogger.log("onWindowRemoveAnimation",
						"onAnimationEnd  position >= count: position:" + viewHolder.getAbsoluteAdapterPosition()
								+ " count:" + adapter.containerAdapter.getItemCount());
			}
		} else {
			// shrink the tab width while the remove animation runs
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
			// The width shrinks as the value grows. For example, a value of 0.25 with tabWidth
			// 400 gives a width of 300.
			int width = (int) ((1.0F - value) * adapter.tabWidth);
			// A new layout is requested only when the width actually changes, which skips
			// redundant passes for repeated values.
			if (layoutParams.width != width) {
				layoutParams.width = width;
				viewHolder.itemView.setLayoutParams(layoutParams);
			}
		}
	}
}
