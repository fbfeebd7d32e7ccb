/*
 * Wraps a Lottie dot animation in a linear layout driven through the Visibility interface: it
 * starts gone, show makes it and the animation visible and plays it, and hide makes it gone and
 * pauses the animation.
 */
package com.wellenix.uikit.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.wellenix.uikit.R;

import app.visibility.Visibility;

@Deprecated
public class PointLoadingView extends LinearLayout implements Visibility {

  public LottieAnimationView lottieView;

  public PointLoadingView(Context context) {
    super(context);
    initView();
  }

  public PointLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public PointLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  public final void initView() {
    // With a parent given, inflate attaches the layout and returns this view, so the lookup below
    // searches this view.
    View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_point_loading,
        this);
    lottieView = rootView.findViewById(R.id.point_loading);
    setVisibility(GONE);
  }

  @Override
  public void hide() {
    setVisibility(GONE);
    lottieView.pauseAnimation();
  }

  @Override
  public void show() {
    setVisibility(VISIBLE);
    lottieView.setVisibility(VISIBLE);
    lottieView.playAnimation();
  }
}
