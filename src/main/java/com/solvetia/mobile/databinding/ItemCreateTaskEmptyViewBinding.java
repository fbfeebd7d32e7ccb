package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The root is typed as plain View, so getRoot gives no layout-specific methods.
 */
public final class ItemCreateTaskEmptyViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView cloudTaskEmptyImage;

  @NonNull
  public final TextView cloudTaskEmptyText;

  @NonNull
  public final TextView titleText;

  /**
   * The text argument comes before the image, which is the reverse of the field order.
   */
  public ItemCreateTaskEmptyViewBinding(@NonNull View rootView,
      @NonNull TextView cloudTaskEmptyText, @NonNull ImageView cloudTaskEmptyImage,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cloudTaskEmptyImage = cloudTaskEmptyImage;
    this.cloudTaskEmptyText = cloudTaskEmptyText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
