/*
 * Binds the fragment_trans layout: a ConstraintLayout root holding a ViewPager2 and an included
 * title bar. inflate creates the tree and calls bind, which finds the view under title, wraps it
 * in its own XTitleBarBinding, then finds pager. The nested binding is stored twice, as title and
 * titleBar.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.solvetia.mobile.R;

public final class FragmentTransBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final XTitleBarBinding title;

  @NonNull
  public final XTitleBarBinding titleBar;

  /**
   * Receives the nested binding, not the title view itself, and assigns that one object to both
   * title fields.
   */
  public FragmentTransBinding(@NonNull ConstraintLayout rootView, @NonNull XTitleBarBinding title,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.pager = pager;
    this.title = title;
    this.titleBar = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_trans, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      // Looked up as a plain View because its own children are bound by XTitleBarBinding.bind on
      // the next step.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Runs before pager is looked up, so the nested binding is built even when pager then turns
      // out missing and this method throws.
      XTitleBarBinding bindingTitle = XTitleBarBinding.bind(title);

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new FragmentTransBinding((ConstraintLayout) rootView, bindingTitle, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
