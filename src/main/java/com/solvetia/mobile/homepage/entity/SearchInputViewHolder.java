/*
 * Binds the home page search box row and wires its clicks back to this delegate. convert looks up
 * the input and engine views in the recycled item view, shows the ghost-search icon when
 * ConfigUtils reports ghost mode, and loads the default engine's icon through Glide. rootView and
 * inputView are overwritten on every bind, so they always point at the most recently bound row.
 * applySearchIcon does nothing until a bind has set inputView. A tap on the input reaches
 * clickCallback through SearchInputClickListener, and a tap on the engine view goes to
 * SearchEngineClickListener.
 */
package com.solvetia.mobile.homepage.entity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BrowserUiHelpers;
import com.solvetia.mobile.R;
import com.solvetia.mobile.homepage.HomeViewModel;
import com.solvetia.mobile.homepage.adapter.ViewHolderHelper;
import com.solvetia.mobile.homepage.website.SearchEngineInfo;
import com.solvetia.mobile.setting.dialog.SearchEngineDialog;

import app.adapter.AdapterDelegate;
import app.browser.window.ConfigUtils;
import home.layout.ActionHandler;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.download.store.TaskExtraStore2;
import app.touch.CacheExpiry;
import app.touch.SearchEngineClickListener;
import app.util.AppLogger;
import app.util.ScreenUtil;

public class SearchInputViewHolder extends AdapterDelegate<SearchInputViewHolder.SearchInputItem> {

  public View rootView;
  public TextView inputView;
  /**
   * Read by SearchInputClickListener on each tap of the input; nothing in this class assigns it,
   * so the owner has to set it before the row can be clicked.
   */
  public SearchClickCallback clickCallback;
  public Activity activity;
  public ActionHandler presenter;

  public SearchInputViewHolder(
      HomeViewModel viewModel, Activity activity,
      ActionHandler presenter) {
    this.activity = activity;
    this.presenter = presenter;
  }

  @Override
  public void convert(@NonNull ViewHolderHelper viewHolderHelper, @NonNull SearchInputItem data, int i) {
    SearchInputItem searchInputItem = (SearchInputItem) data;
    rootView =
        viewHolderHelper.itemView;

    inputView = (TextView) rootView.findViewById(R.id.input_edit);
    // A new listener is made on each bind, but it holds this delegate rather than the row, so it
    // uses whichever clickCallback is current at click time.
    inputView.setOnClickListener(new SearchInputClickListener(this));
    boolean isGhostSearchInstalled = ConfigUtils.isGhostMode(viewHolderHelper.getContext());
    // Has to run after inputView is assigned above, because applySearchIcon skips all work while
    // inputView is null.
    applySearchIcon(viewHolderHelper.getContext(), isGhostSearchInstalled);

    View searchView = rootView.findViewById(R.id.search_engin);
    String str = "---------- engine: " + searchView;
    AppLogger.logTarget.d("HomeSearchEngine", str);
    searchView.setOnClickListener(new SearchEngineClickListener(this));
    searchView.setVisibility(View.VISIBLE);
    //加载引擎icon
    final SearchEngineInfo searchEngineInfo = TaskExtraStore2.getDefaultSearchEngine(rootView.getContext());
    ImageView iconView = (ImageView) rootView.findViewById(R.id.engin_icon);
    final String iconUrl = searchEngineInfo.getIconUrl();
    // With an icon URL, Glide loads it with the engine's built-in icon resource as placeholder and
    // fallback, rounded by 20 dp. Clearing the view first drops any image left from an earlier
    // bind of this recycled view.
    if (!TextUtils.isEmpty(iconUrl)) {
      iconView.setImageDrawable(null);
      int icon = SearchEngineDialog.EngineIcons.iconFor(searchEngineInfo);
      com.bumptech.glide.Glide
          .with(iconView.getContext())
          .load(iconUrl)
          .fallback(icon)
          .placeholder(icon)
          .transform(new RoundedCorners(BrowserUiHelpers.dpToPx(20.0F)))
          .into(iconView);

    } else {
      // Without an icon URL the view is left empty, and no built-in icon is shown.
      iconView.setImageDrawable(null);
    }

  }

  @Override
  public int getLayoutId(@NonNull SearchInputItem item) {
    SearchInputItem searchInputItem = (SearchInputItem) item;
    return R.layout.home_search_input_view_holder;
  }

  /**
   * In ghost mode the ghost-search drawable goes into the right-hand compound slot; otherwise all
   * four slots are cleared. setCompoundDrawables uses the drawable's existing bounds, which
   * enGhostSearchIcon sets.
   */
  public void applySearchIcon(final Context context, final boolean isGhostSearchInstalled) {
    if (inputView != null) {
      if (isGhostSearchInstalled) {
        Drawable arrowShape =
            enGhostSearchIcon(context);
        inputView.setCompoundDrawables(null, null, arrowShape, null);
      } else {
        inputView.setCompoundDrawables(null, null, null, null);
      }
    }
  }

  private Drawable enGhostSearchIcon(Context context) {

    Drawable arrowShape = context.getDrawable
        (R
            .drawable
                .home_ghost_search_icon);
    // Bounds come from the dp97 by dp58 dimension resources, so the drawable is drawn at that size
    // whatever its intrinsic size.
    arrowShape.setBounds(0, 0, ScreenUtil.getDimen(R.dimen.dp97),
        ScreenUtil.getDimen(R.dimen.dp58));
    return arrowShape;
  }

  public interface SearchClickCallback {

    void onSearchClicked();
  }

  /**
   * Item with no data of its own; its stable id is whatever CacheExpiry.getTimeout returns for
   * this instance.
   */
  public static class SearchInputItem implements ItemIdProvider {

    @Override
    public long getStableId() {
      return CacheExpiry.getTimeout(this);
    }

  }
}
