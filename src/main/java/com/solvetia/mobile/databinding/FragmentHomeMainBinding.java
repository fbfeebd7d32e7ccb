/*
 * Holds a RelativeLayout root plus an image, a LinearLayout tab container, a RecyclerTabLayout and
 * a ViewPager2. There is no bind or inflate, so whoever creates it must find the views and call
 * the constructor, whose order is tabContainer, tabLayout, pager, unlike the field order.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.solvetia.mobile.base.widget.RecyclerTabLayout;

public final class FragmentHomeMainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final RecyclerTabLayout tabLayout;

  @NonNull
  public final LinearLayout tabContainer;

  public FragmentHomeMainBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView iconImage, @NonNull LinearLayout tabContainer,
      @NonNull RecyclerTabLayout tabLayout, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.tabContainer = tabContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
