/*
 * Covers content with a touch-blocking frame that shows one loading view at a time through the
 * Visibility interface, kept in currentLoadingView. It starts with a full-screen
 * SimpleLoadingPageView as type 2. setType hides the current view and switches to a thin
 * WebpageProgressBar for 1, a PointLoadingView for 3, or the page view for any other value, then
 * shows it. Visibility set on this frame is forwarded, so the current child's animation starts and
 * stops with it.
 */
package com.wellenix.uikit.loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import loading.LoadingTouchBlocker;
import app.visibility.Visibility;

public class UnifiedLoadingView extends FrameLayout {

  public int type = 2;
  public SimpleLoadingPageView pageLoadingView;
  public app.visibility.Visibility currentLoadingView;

  public UnifiedLoadingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UnifiedLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setOnTouchListener(new LoadingTouchBlocker(this));

    // Type 1 selects the page's full-screen layout, as any non-zero type does.
    pageLoadingView = new SimpleLoadingPageView(context, 1);
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, Gravity.CENTER);
    addView(pageLoadingView,params);

    currentLoadingView = pageLoadingView;
    type = 2;
  }

  public void hideLoading() {
    currentLoadingView.hide();
    // Calling super skips the override below, which would hide the child a second time.
    super.setVisibility(GONE);
  }

  public void showLoading() {
    super.setVisibility(VISIBLE);
    currentLoadingView.show();
  }

  public void setContentLayoutParams(int topMargin) {
    LayoutParams layoutParams = (LayoutParams) pageLoadingView.getLayoutParams();
    if (layoutParams == null) {
      // The else branch is the usual path, since addView already gave the page view params.
      layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      layoutParams.topMargin = topMargin;
      layoutParams.gravity = Gravity.TOP;
      pageLoadingView.setLayoutParams(layoutParams);
    } else {
      layoutParams.topMargin = topMargin;
      // The params are edited in place, so requestLayout is needed for the new height, gravity and
      // margin to apply.
      layoutParams.height = LayoutParams.WRAP_CONTENT;
      layoutParams.gravity = Gravity.TOP;
      requestLayout();
    }
  }

  public void setPageLoadingViewBgResource(int resId) {
    if (pageLoadingView != null) {
      pageLoadingView.setBackgroundResource(resId);
    }
  }

  public void setRootBg(Drawable drawable) {
    pageLoadingView.setRootBg(drawable);
  }

  public void setTip(String tip) {
    if (pageLoadingView != null) {
      pageLoadingView.setTip(tip);
    }
  }

  public void setType(int type) {
    // Same type: nothing to hide, add or show.
    if (this.type == type) {
      return;
    }
    currentLoadingView.hide();

    this.type = type;

    switch (type) {
      default:
        currentLoadingView = pageLoadingView;
        break;
      case 1:
        // Each switch to 1 or 3 adds a fresh child; ones added earlier stay in the frame, hidden
        // when they stopped being current.
        WebpageProgressBar webpageProgressBar = new WebpageProgressBar(getContext());
        float density = getContext().getResources().getDisplayMetrics().density;
        // 2dp in pixels, e.g. 6 at density 3.
        int height = (int) (2*density);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,height, Gravity.TOP);
        addView(webpageProgressBar,params);
        currentLoadingView = webpageProgressBar;
        break;
      case 3:
        PointLoadingView pointLoadingView = new PointLoadingView(getContext());
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, Gravity.TOP);
        addView(pointLoadingView,params1);
        currentLoadingView = pointLoadingView;
        break;
    }
    currentLoadingView.show();
  }

  @Override
  public void setVisibility(int visibility) {
    // Any value but VISIBLE, INVISIBLE or GONE alike, hides the child before the frame.
    if (visibility == VISIBLE) {
      super.setVisibility(VISIBLE);
      currentLoadingView.show();
    } else {
      currentLoadingView.hide();
      super.setVisibility(visibility);
    }
  }
}
