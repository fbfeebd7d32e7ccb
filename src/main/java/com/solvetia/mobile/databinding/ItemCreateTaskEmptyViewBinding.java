/*
 * Binds a root of any View type and three children under legend_desc, legend_icon and
 * legend_title. bind does not cast the root, so getRoot returns exactly the view passed in; the
 * caller inflates the layout itself.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;

public final class ItemCreateTaskEmptyViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView legendIcon;

  @NonNull
  public final TextView legendDesc;

  @NonNull
  public final TextView legendTitle;

  /**
   * Takes legendDesc before legendIcon, matching bind's lookup order rather than the field order;
   * the two TextView parameters can be swapped without a compile error.
   */
  public ItemCreateTaskEmptyViewBinding(@NonNull View rootView,
      @NonNull TextView legendDesc, @NonNull ImageView legendIcon,
      @NonNull TextView legendTitle) {
    this.rootView = rootView;
    this.legendIcon = legendIcon;
    this.legendDesc = legendDesc;
    this.legendTitle = legendTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreateTaskEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If rootView is not a ViewGroup, findChildViewById returns null at this first lookup and
      // bind throws naming legend_desc.
      id = R.id.legend_desc;
      TextView legendDesc = ViewBindings.findChildViewById(rootView, id);
      if (legendDesc == null) {
        break missingId;
      }

      id = R.id.legend_icon;
      ImageView legendIcon = ViewBindings.findChildViewById(rootView, id);
      if (legendIcon == null) {
        break missingId;
      }

      id = R.id.legend_title;
      TextView legendTitle = ViewBindings.findChildViewById(rootView, id);
      if (legendTitle == null) {
        break missingId;
      }

      return new ItemCreateTaskEmptyViewBinding(rootView, legendDesc, legendIcon, legendTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
