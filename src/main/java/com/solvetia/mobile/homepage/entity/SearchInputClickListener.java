/*
 * Forwards a click on the search input to the holder's clickCallback, read at click time, so it
 * must be set beforehand.
 */
package com.solvetia.mobile.homepage.entity;

import android.view.View;

public class SearchInputClickListener implements View.OnClickListener {

  public final SearchInputViewHolder host;

  public SearchInputClickListener(SearchInputViewHolder host) {
    this.host = host;
  }

  @Override
  public void onClick(View view) {
    host.clickCallback.onSearchClicked();
  }
}
