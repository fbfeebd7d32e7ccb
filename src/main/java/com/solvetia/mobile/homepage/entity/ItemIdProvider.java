package com.solvetia.mobile.homepage.entity;

/** Items that can have a stable ID in RecyclerView. */
public interface ItemIdProvider {

  /**
   * The same item must return the same value across list updates.
   */
  long getStableId();
}
