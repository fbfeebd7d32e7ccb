/*
 * Binding for a settings screen with a ConstraintLayout root, one XSettingView and the
 * XTitleBarBinding of its title bar. Instances are built by passing the already-found views to the
 * constructor, which stores them unchanged; getRoot hands back the root layout.
 */
package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wellenix.browser.widget.XSettingView;

public final class ActivityBaseSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final XSettingView settingView;

  @NonNull
  public final XTitleBarBinding titleBar;

  public ActivityBaseSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull XSettingView settingView, @NonNull XTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.settingView = settingView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
