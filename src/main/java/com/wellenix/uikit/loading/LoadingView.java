/*
 * Inflates a layout holding a Lottie animation and a label into this constraint layout. Callers
 * can loop or cancel the animation, pick one of two animation assets, and set or hide the label.
 * Showing or hiding the label through setBottomTv or setBottomVisible also rewrites the
 * animation's margins, so changing the label's visibility directly leaves the margins as they
 * were.
 */
package com.wellenix.uikit.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.android.billingclient.api.DensityUtils;
import com.wellenix.uikit.R;

import app.resource2.ViewUtils;

public class LoadingView extends ConstraintLayout {

  public LottieAnimationView lottieView;

  public TextView bottomTv;

  public LoadingView(@NonNull Context context) {
    super(context);
    initView(context);
  }

  public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }


  @SuppressLint("ClickableViewAccessibility")
  public final void initView(Context context) {
    // Attaching to this view makes the layout's children its own, which the findViewById calls
    // below rely on.
    LayoutInflater.from(context).inflate(R.layout.common_loading_view2, this, true);
    lottieView = findViewById(R.id.loading_lottie_view);
    bottomTv = findViewById(R.id.loading_bottom_tv);
  }

  public void playAnimation(){
    // Set on every call, so each play loops until stopAnimation cancels it.
    lottieView.setRepeatCount(LottieDrawable.INFINITE);
    lottieView.playAnimation();
  }

  public void stopAnimation() {
    if (lottieView.isAnimating()) {
      lottieView.cancelAnimation();
    }
  }

  public void setBlueLoading(boolean isBlueLoading) {
    lottieView.setAnimation(isBlueLoading ? "lottie/loading/data-blue.json" : "lottie/loading/data.json");
  }

  public void setBottomTv(String text) {
    int margin16 = DensityUtils.dpToPx(16.0F);
    int margin10 = DensityUtils.dpToPx(10.0F);
    // Null or empty text hides the label and gives the animation 12dp on every side; other text
    // gets margins of 16, 10, 0 and 10dp in setMargins' argument order.
    if (text == null || text.isEmpty()) {
      bottomTv.setVisibility(View.GONE);
      ViewUtils.setMargins(lottieView,DensityUtils.dpToPx(12.0F), DensityUtils.dpToPx(12.0F), DensityUtils.dpToPx(12.0F), DensityUtils.dpToPx(12.0F));
    } else {
      bottomTv.setVisibility(View.VISIBLE);
      bottomTv.setText(text);
      ViewUtils.setMargins(lottieView,margin16, margin10, 0, margin10);
    }
  }

  public void setBottomVisible(int visibility) {
    bottomTv.setVisibility(visibility);
    int margin16 = DensityUtils.dpToPx(16.0F);
    int margin10 = DensityUtils.dpToPx(10.0F);
    // Only GONE clears the margins to zero, unlike the 12dp that setBottomTv uses for empty text;
    // INVISIBLE keeps the spacing used with a visible label.
    if (visibility == GONE) {
      ViewUtils.setMargins(lottieView,0, 0, 0, 0);
    } else {
      ViewUtils.setMargins(lottieView,margin16, margin10, 0, margin10);
    }
  }
}
