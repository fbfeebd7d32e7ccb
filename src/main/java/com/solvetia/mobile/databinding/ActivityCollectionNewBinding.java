/*
 * Implements ViewBinding with no stored views, no constructor arguments and no inflate helper.
 */
package com.solvetia.mobile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCollectionNewBinding implements ViewBinding {
  @Override
  @NonNull
  public View getRoot() {
    return null;
  }
}
