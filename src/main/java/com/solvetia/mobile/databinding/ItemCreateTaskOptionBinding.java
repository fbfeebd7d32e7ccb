/*
 * Binds a ConstraintLayout row whose two required children are an ImageView under option_icon_iv
 * and a TextView under option_title_tv. bind looks both up, then the constructor stores them with
 * the root, keeping the root a second time as rootLayout.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class ItemCreateTaskOptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the view under R.id.option_icon_iv.
   */
  @NonNull
  public final ImageView ivEndImage;

  /**
   * Filled from the view under R.id.option_title_tv.
   */
  @NonNull
  public final TextView tvOptionName;

  @NonNull
  public final ConstraintLayout rootLayout;

  public ItemCreateTaskOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEndImage, @NonNull TextView tvOptionName) {
    this.rootView = rootView;
    this.ivEndImage = ivEndImage;
    this.tvOptionName = tvOptionName;
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreateTaskOptionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.option_icon_iv;
      ImageView ivEndImage = ViewBindings.findChildViewById(rootView, id);
      if (ivEndImage == null) {
        break missingId;
      }

      id = R.id.option_title_tv;
      TextView tvOptionName = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionName == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a row whose root is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new ItemCreateTaskOptionBinding((ConstraintLayout) rootView, ivEndImage, tvOptionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
