/*
 * Builds a vertical, centred loading page from one of two layouts chosen by loadingType: type 0
 * inflates the global layout into globalLottieView, any other value the full-screen layout into
 * fullScreenLottieView, each with a background container and a tip label. show and hide choose
 * which Lottie field to play or cancel by loadingType, so the type and the populated field must
 * match; setType rebuilds the children to keep them in step. In dark mode each path loads the
 * lottie/loading/data.json asset over what the layout sets, and background calls go to the inner
 * container instead of this view.
 */
package com.wellenix.uikit.loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.wellenix.uikit.R;

import app.theme.DarkModeUtil;
import app.visibility.Visibility;

@Deprecated
public class SimpleLoadingPageView extends LinearLayout implements Visibility {
  public TextView tipView;
  public View rootView;
  public View containerView;

  public LottieAnimationView fullScreenLottieView;
  public LottieAnimationView globalLottieView;

  public static final int DEFAULT_TYPE = 0;

  public int loadingType = DEFAULT_TYPE;

  /**
   * The field initializer has already set 0 once super returns, so the type is assigned here
   * before initView picks the layout; the XML constructors keep 0.
   */
  public SimpleLoadingPageView(Context context, int type) {
    super(context);
    loadingType = type;
    initView();
  }

  public SimpleLoadingPageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public SimpleLoadingPageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  public final void initView() {
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);

    if (loadingType == DEFAULT_TYPE) {
      // Inflating with this as parent returns this view, so rootView is the page itself and the
      // lookups search the attached layout.
      rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_simple_loading_global,
          this);
      globalLottieView = findViewById(R.id.loading_animation_view);
      containerView = findViewById(R.id.container);
      if (DarkModeUtil.isDarkModeOn(getContext())) {
        globalLottieView.setAnimation("lottie/loading/data.json");
      }
    } else {
      rootView = LayoutInflater.from(getContext())
          .inflate(R.layout.layout_simple_loading_full_screen, this);
      fullScreenLottieView = findViewById(R.id.loading_animation_view);
      containerView = findViewById(R.id.container);
      if (DarkModeUtil.isDarkModeOn(getContext())) {
        fullScreenLottieView.setAnimation("lottie/loading/data.json");
      }
    }
    tipView = rootView.findViewById(R.id.loading_tip);
  }

  @Override
  public void hide() {
    setVisibility(GONE);

    if (loadingType == DEFAULT_TYPE) {
      globalLottieView.cancelAnimation();
    } else {
      fullScreenLottieView.cancelAnimation();
    }
  }

  @Override
  public void setBackgroundResource(int resid) {
    // Redirected to the inner container, so the background is drawn by the inflated layout rather
    // than by this view.
    containerView.setBackgroundResource(resid);
  }

  public void setRootBg(Drawable background) {
    containerView.setBackground(background);
  }

  public void setTip(String tip) {
    if (tipView != null) {
      tipView.setText(tip);

      // An empty tip hides the label; any other text shows it.
      tipView.setVisibility(tip.isEmpty() ? GONE : VISIBLE);
    }
  }

  // Swaps the layout for the one that type chooses, as initView picks it.
  public void setType(int type) {
    // Removing the old children first keeps repeated calls from stacking layouts.
    removeAllViews();
    loadingType = type;
    if (loadingType == DEFAULT_TYPE) {
      rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_simple_loading_global,
          this);
      globalLottieView = findViewById(R.id.loading_animation_view);
      containerView = findViewById(R.id.container);
      if (DarkModeUtil.isDarkModeOn(getContext())) {
        globalLottieView.setAnimation("lottie/loading/data.json");
      }
    } else {
      rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_simple_loading_full_screen,
          this);
      fullScreenLottieView = findViewById(R.id.loading_animation_view);
      containerView = findViewById(R.id.container);
      if (DarkModeUtil.isDarkModeOn(getContext())) {
        fullScreenLottieView.setAnimation("lottie/loading/data.json");
      }
    }
    tipView = rootView.findViewById(R.id.loading_tip);
  }

  @Override
  public void show() {
    setVisibility(VISIBLE);

    if (loadingType == DEFAULT_TYPE) {
      globalLottieView.playAnimation();
    } else {
      fullScreenLottieView.playAnimation();
    }
  }
}
