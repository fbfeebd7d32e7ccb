/*
 * Binds a ConstraintLayout row with TextViews under action and task_type_label and ImageViews
 * under back_btn and trash_iv. bind requires all four, then passes the root twice, once as the
 * root and once as rootContainer. The binding's fields are the root and the two TextViews, each
 * TextView under two names.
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

public final class ItemTypeTaskListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView taskTypeLabel;

  /**
   * Same TextView as action.
   */
  @NonNull
  public final TextView actionView;

  /**
   * Same TextView as taskTypeLabel.
   */
  @NonNull
  public final TextView titleView;

  /**
   * Parameter order matches bind's arguments; the two ConstraintLayout and the two ImageView
   * parameters can be swapped without a compile error.
   */
  public ItemTypeTaskListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
      @NonNull ImageView backBtn, @NonNull ConstraintLayout rootContainer,
      @NonNull TextView taskTypeLabel, @NonNull ImageView trashIv) {
    this.rootView = rootView;
    this.action = action;
    this.taskTypeLabel = taskTypeLabel;
    this.actionView = action;
    this.titleView = taskTypeLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeTaskListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // The cast sits between lookups. A root of the wrong type throws ClassCastException only
      // after action and back_btn are found, while a missing action or back_btn throws
      // NullPointerException first.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.task_type_label;
      TextView taskTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (taskTypeLabel == null) {
        break missingId;
      }

      id = R.id.trash_iv;
      ImageView trashIv = ViewBindings.findChildViewById(rootView, id);
      if (trashIv == null) {
        break missingId;
      }

      return new ItemTypeTaskListBinding(rootContainer, action, backBtn,
          rootContainer, taskTypeLabel, trashIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
