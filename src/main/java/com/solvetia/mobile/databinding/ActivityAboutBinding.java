/*
 * Holds direct references to the views of an about screen so callers skip repeated lookups. It
 * keeps a ConstraintLayout root, a version TextView, a divider, an XSettingView and an
 * XTitleBarBinding for the title bar. The constructor only assigns these, and getRoot returns the
 * root layout.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wellenix.browser.widget.XSettingView;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final XSettingView settingView;

  @NonNull
  public final XTitleBarBinding titleBar;

  @NonNull
  public final TextView versionText;

  public ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView versionText, @NonNull TextView appName, @NonNull View divider,
      @NonNull XSettingView settingView, @NonNull XTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.versionText = versionText;
    this.divider = divider;
    this.settingView = settingView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
