/*
 * Holds direct references to a title bar's root LinearLayout and its four child views, so callers
 * can reach them without repeated lookups. The static bind method looks up each child by resource
 * ID in a fixed order and stops at the first one that is absent. It then either builds the binding
 * or throws an exception naming the missing ID. getRoot hands back the root that was passed in.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class LayoutPrivateFolderTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView selectButton;

  @NonNull
  public final ImageView settingButton;

  @NonNull
  public final TextView titleText;

  public LayoutPrivateFolderTitleBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView backButton, @NonNull ImageView selectButton,
      @NonNull ImageView settingButton, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.selectButton = selectButton;
    this.settingButton = settingButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutPrivateFolderTitleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path; id always holds
    // the ID tried last, so the message names the first view that was not found.
    missingId: {
      id = R.id.back_btn;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.select_btn;
      ImageView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.setting_btn;
      ImageView settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the root view passed in is a LinearLayout; any other type throws
      // ClassCastException here.
      return new LayoutPrivateFolderTitleBinding((LinearLayout) rootView, backButton, selectButton,
          settingButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
