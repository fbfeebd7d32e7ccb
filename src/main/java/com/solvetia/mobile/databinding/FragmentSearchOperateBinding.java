package com.solvetia.mobile.databinding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.solvetia.mobile.search.widget.SearchTitleBar;
import com.solvetia.mobile.search.widget.XRecyclerView;

public final class FragmentSearchOperateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View contentView;

  /**
   * Only rootView and contentView are stored. The other arguments are not exposed by this binding.
   */
  public FragmentSearchOperateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub divider, @NonNull View contentView, @NonNull XRecyclerView recyclerListView,
      @NonNull ConstraintLayout rootLayout, @NonNull SearchTitleBar searchTitleBar) {
    this.rootView = rootView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
