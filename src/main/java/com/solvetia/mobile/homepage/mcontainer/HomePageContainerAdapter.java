/*
 * Backs a fragment-state pager with an in-memory list of HomePageContainerFragment instances, one
 * per page. fragments and keys are parallel lists that addFragment keeps in step. Each key is the
 * fragment's hashCode as a string, and getItemId returns that same hashCode, so containsItem can
 * tell the base adapter whether an id is still held. createFragment returns the held instance
 * rather than building a new one.
 */
package com.solvetia.mobile.homepage.mcontainer;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import app.storage.Page;

import com.solvetia.mobile.base.widget.adapter.XFragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomePageContainerAdapter extends XFragmentStateAdapter {

  /**
   * 保持Fragments的强引用
   */
  public final List<HomePageContainerFragment> fragments = new ArrayList<>();
  public final List<String> keys = new ArrayList<>();


  public HomePageContainerAdapter(
      @NonNull FragmentManager fragmentManager,
      Lifecycle lifecycle) {
    super(fragmentManager, lifecycle);
  }

  /**
   * Inserts the fragment at the given index and optionally notifies the adapter.
   *
   * @param index The insert index.
   */
  public void addFragment(HomePageContainerFragment fragment, int index,
      boolean insertItem) {
    // index may equal size, which appends: with 3 fragments, 3 is valid and 4 throws.
    if (index < 0 || index > fragments.size()) {
      throw new IndexOutOfBoundsException("Invalid insert index: " + index);
    }




    fragments.add(index, fragment);
    // The key is inserted at the same index so that keys stays aligned with fragments.
    keys.add(index, String.valueOf(fragment.hashCode()));
    // When false, the caller is responsible for notifying the adapter of the change.
    if (insertItem) {
      notifyItemInserted(index);
    }

  }

  /** The held page fragments, under the name that the tab click reads. */
  public List<HomePageContainerFragment> getItems() {
    return fragments;
  }

  public HomePageContainerFragment getFragment(int position) {

    // Returns null only for an empty list; otherwise an out-of-range position throws from
    // List.get.
    if (fragments.isEmpty()) {
      return null;
    }
    return fragments.get(position);
  }
  /**
   * 以id的方式更新Fragment的时候会调用此方法，查看id对应的item是否存在这个
   */
  @Override
  public boolean containsItem(long itemId) {
    // getItemId widens the int hashCode to long, and this compares its decimal form with the
    // stored key. For example, hashCode -5 is stored as "-5", and itemId -5 also formats as "-5",
    // so they match.
    return keys.contains(String.valueOf(itemId));
  }


  @NonNull
  @Override
  public Fragment createFragment(int position) {
    return getFragment(position);
  }


  public int findPosition(Page page) {
    for (int i = 0; i < fragments.size(); i++) {
      HomePageContainerFragment containerFragment = fragments.get(i);
      // Matches by Page.equals. When no fragment matches, 0 is returned, the same result as a
      // match at the first page.
      if (containerFragment.webPage.equals(page)) {
        return i;
      }
    }
    return 0;
  }


  @Override
  public int getItemCount() {
    return fragments.size();
  }

  @Override
  public long getItemId(int position) {

    return fragments.get(position).hashCode();
  }
}
