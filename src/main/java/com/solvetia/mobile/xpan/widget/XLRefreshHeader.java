/*
 * Refresh header for the SmartRefreshLayout library that shows a Lottie loading animation from the
 * shared pull-to-refresh layout. Its only active callback is onStateChanged: when a listener is
 * set, it hides a sticky header once the layout leaves the None state and shows it again on return
 * if the list has items, then plays the animation on ReleaseToRefresh and cancels it on
 * RefreshFinish. The remaining callbacks do nothing, and dark mode swaps in a different animation
 * asset at construction.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.wellenix.common.widget.BaseRecyclerAdapter;
import com.solvetia.mobile.R;
import com.solvetia.mobile.base.widget.StickyHeadContainer;
import com.solvetia.mobile.databinding.FragmentZenvaDexBinding;
import com.solvetia.mobile.transport.zenvadex.ZenvaDexFragment;

import app.zenvadex.ZenvaDexLabelHeader;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import app.resource2.ViewUtils;
import app.theme.DarkModeUtil;
import app.util.AppLogger;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class XLRefreshHeader extends ConstraintLayout implements RefreshHeader {

	@Override
	public boolean isSupportHorizontalDrag() {
		// Declines horizontal drag handling.
		return false;
	}

	@Override
	public int onFinish(@NonNull RefreshLayout layout, boolean success) {
		return 0;
	}

	@Override
	public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

	}

	@Override
	public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
		AppLogger.target.d("XlRefreshHeader", "onStateChanged  oldState "+oldState+" newState "+newState );
		StickyHeadContainer stickyHeadContainer;
		// Read once into a local so the null check and the cast use the same reference.
		StateChangeListener listener = this.stateChangeListener;
		if (listener != null) {
			// Any listener other than a ZenvaDexLabelHeader makes this cast throw
			// ClassCastException.
			ZenvaDexLabelHeader zenvaDexLabelHeader = (ZenvaDexLabelHeader) listener;
			FragmentZenvaDexBinding $binds = zenvaDexLabelHeader.binding;
			ZenvaDexFragment zenvaDexFragment1 = zenvaDexLabelHeader.fragment;
			// Leaving None hides the sticky container; returning to None shows it only when the
			// adapter has items, e.g. 0 items keeps it hidden. Moves between two non-None states
			// leave it unchanged.
			if ( oldState == RefreshState.None && newState != RefreshState.None) {
				stickyHeadContainer = $binds.stickHeadContainer;
				ViewUtils.setVisible(stickyHeadContainer, false);
			} else if (oldState != RefreshState.None && newState == RefreshState.None) {
				stickyHeadContainer = $binds.stickHeadContainer;
				BaseRecyclerAdapter baseRecyclerAdapter = zenvaDexFragment1.mAdapter;
				ViewUtils.setVisible(stickyHeadContainer, baseRecyclerAdapter.getItemCount() > 0);
			}
		}
		// Runs whether or not a listener is set; other states leave the animation as it is, so it
		// keeps playing from ReleaseToRefresh until RefreshFinish.
		switch (newState) {
			case ReleaseToRefresh:
				AppLogger.target.d("XlRefreshHeader" , "startRefreshingAnimation");
				this.loadingAnimation.playAnimation();
				break;
			case RefreshFinish:
				AppLogger.target.d("XlRefreshHeader" , "stopRefreshingAnimation");
				this.loadingAnimation.cancelAnimation();
				break;
			default:
				break;
		}
	}


	@Override
	public void onReleased(@NonNull RefreshLayout layout, int percent, int maxDragHeight) {

	}

	@Override
	public void onHorizontalDrag(float percent, int now, int last) {

	}


	@Override
	public void onStartAnimator(RefreshLayout layout, int percent, int maxDragHeight) {

	}

	@Override
	public void onInitialized(@NonNull RefreshKernel kernel, int height, int height2) {

	}

	@Override
	@NonNull
	public SpinnerStyle getSpinnerStyle() {
		return SpinnerStyle.Scale;
	}

	@Override
	@NonNull
	public View getView() {
		// The header is its own content view, since the layout was inflated into it.
		return this;
	}

	@Override
	public void setPrimaryColors(int... colors) {

	}

	/**
	 * Set through setStateChangeListener; while null, onStateChanged only drives the animation.
	 */
	public StateChangeListener stateChangeListener;

	/**
	 * Final and assigned in the constructor, so onStateChanged uses the view found there.
	 */
	public final LottieAnimationView loadingAnimation;

	public XLRefreshHeader(Context context,AttributeSet attrs) {
		super(context,attrs);
		// Inflated with attachToRoot true, so the layout's views become children of this header
		// and headView is this header itself.
		View headView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate( R.layout.common_pull_to_refresh_header_view, this, true);
		this.loadingAnimation = (LottieAnimationView) headView.findViewById(R.id.loading_animate);
		// Only dark mode changes the asset, loaded by path from the app's assets; otherwise the
		// view keeps what the layout gives it.
		if (DarkModeUtil.isDarkModeOn(context)) {
			this.loadingAnimation.setAnimation("lottie/loading/data-blue.json");
		}
	}

	/**
	 * Has no methods; onStateChanged only works with ZenvaDexLabelHeader instances.
	 */
	public interface StateChangeListener {
	}

	/**
	 * Replaces any earlier listener; passing null stops the sticky-header handling.
	 */
	public void setStateChangeListener(StateChangeListener stateChangeListener) {
		this.stateChangeListener = stateChangeListener;
	}
}
