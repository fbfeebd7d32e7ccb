/*
 * Binds the fragment_xpan layout: a ConstraintLayout root with a Group under empty_view, an
 * ImageView and a TextView under empty_image and empty_text, an XPanFileNavigateView and an
 * included title bar. inflate creates the tree and calls bind. bind checks the five children in
 * order and wraps the title bar's view in a nested XTitleBarBinding. The binding's fields are the
 * root, the Group, the navigate view and the nested binding.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvetia.mobile.R;
import com.solvetia.mobile.xpan.widget.XPanFileNavigateView;

public final class FragmentXPanBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility changes the visibility
   * of every view it references.
   */
  @NonNull
  public final Group emptyView;

  @NonNull
  public final XPanFileNavigateView xpanNavigateView;

  @NonNull
  public final XTitleBarBinding xpanTitleBar;

  /**
   * xpanTitleBar is a nested binding, not a View. getRoot returns the first argument.
   */
  public FragmentXPanBinding(@NonNull ConstraintLayout rootView, @NonNull Group emptyView,
      @NonNull ImageView emptyImage, @NonNull TextView emptyText,
      @NonNull XPanFileNavigateView xpanNavigateView, @NonNull XTitleBarBinding xpanTitleBar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.xpanNavigateView = xpanNavigateView;
    this.xpanTitleBar = xpanTitleBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentXPanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentXPanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_xpan, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentXPanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view;
      Group emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.xpan_navigate_view;
      XPanFileNavigateView xpanNavigateView = ViewBindings.findChildViewById(rootView, id);
      if (xpanNavigateView == null) {
        break missingId;
      }

      id = R.id.xpan_title_bar;
      View xpanTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (xpanTitleBar == null) {
        break missingId;
      }
      // Runs only once all five lookups have succeeded, so a missing child anywhere above throws
      // before any nested binding is built.
      XTitleBarBinding bindingXpanTitleBar = XTitleBarBinding.bind(xpanTitleBar);

      return new FragmentXPanBinding((ConstraintLayout) rootView, emptyView, emptyImage, emptyText, xpanNavigateView, bindingXpanTitleBar);
    }
    // For example, a layout lacking empty_text passes the first two lookups, and the message names
    // empty_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
