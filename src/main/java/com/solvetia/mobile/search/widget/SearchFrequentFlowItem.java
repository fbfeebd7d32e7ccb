/*
 * One chip in a flow layout of frequent searches, built on BaseWordsFlowItem. initViews runs the
 * base setup, then chooses the title's left icon from data.index, or from the info type and web
 * URL for ordinary entries. setEditMode shows a delete icon and adjusts the title padding, but
 * only for selected items. A tap on the delete icon is passed to the flow listener as a long click
 * on this item.
 */
package com.solvetia.mobile.search.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.ViewTarget;

import com.android.billingclient.api.BrowserUiHelpers;
import com.bumptech.glide.Glide;
import com.solvetia.mobile.R;
import com.solvetia.mobile.homepage.website.SearchFrequentInfo;
import com.solvetia.mobile.search.widget.wordsflow.BaseWordsFlowItem;
import com.solvetia.mobile.search.widget.wordsflow.BaseWordsFlowLayout;

import com.bumptech.glide.request.transition.Transition;

import app.search.listeners.SearchFrequentItem;
import app.config3.ConfigStore;
import app.config3.GlobalConfig;
import app.util.ScreenUtil;
import core.GlideRequests;

import org.json.JSONObject;

/**
 * description： 搜索历史
 */

@SuppressLint("ViewConstructor")
public class SearchFrequentFlowItem extends BaseWordsFlowItem<SearchFrequentItem> {

    public ImageView deleteView;
    public boolean editMode = false;
    /**
     * Hidden here only for the index-0 entry; other indices leave it as the layout sets it.
     */
    public View redPointView;

    /**
     * data.index value of the first fixed entry.
     */
    public static final int DEFAULT_INDEX = 0;

    public SearchFrequentFlowItem(@NonNull Context context, SearchFrequentItem data) {
        super(context, data);
    }

    @Override
    public void initViews() {
        super.initViews();

        // Index 6 stops after the base setup, so deleteView and redPointView stay null for it.
        if (data.index == 6) {
            return;
        }

        deleteView = findViewById(R.id.delete_view);
        redPointView = findViewById(R.id.red_point);

        // Indices 0, 4 and 5 are fixed entries with fixed icons. Every other index falls through
        // to the type check on data.data.
        if (data.index == DEFAULT_INDEX) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_frequent_collection_icon, 0, 0, 0);
            redPointView.setVisibility(View.GONE);
        } else if (data.index == 4) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_guide, 0, 0, 0);
        } else if(data.index == 5) {
            // For index 5 the icon URL comes from the search config's
            // "frequent_search_fix_item_icon" key. It stays empty when the config object is null
            // or the key is absent.
            ConfigStore configStore = GlobalConfig.getInstance().searchConfig;
            JSONObject configJson = configStore.config;
            String iconUrl = "";
            if (configJson != null) {
                iconUrl = configStore.config.optString("frequent_search_fix_item_icon", "");
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                // Glide.with is cast to the app's GlideRequests type. The image loads into a
                // ViewTarget on the title, and when it is ready it is bounded to a 16dp square and
                // set as the left drawable.
                GlideRequests glideRequests = (GlideRequests) Glide.with(this);
                glideRequests.load(iconUrl).
                        into(new ViewTarget(titleView) {
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                    super.onLoadCleared(placeholder);
                                }

                                @Override
                                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                    if (titleView != null) {
                                        Drawable drawable = (Drawable) resource;
                                        drawable.setBounds(0, 0, BrowserUiHelpers.dpToPx(16.0F), BrowserUiHelpers.dpToPx(16.0F));
                                        // setCompoundDrawables uses the drawable's own bounds,
                                        // which is why the bounds are set first; otherwise the
                                        // icon would have no size.
                                        titleView.setCompoundDrawables(drawable, null, null,null);
                                    }
                                }
                        });
                } else {
                   // Without a URL a bundled icon is used at the same 16dp size. If it cannot be
                   // loaded, null is passed and the left icon is cleared.
                   Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.pan_home_btn_explore);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, BrowserUiHelpers.dpToPx(16.0F), BrowserUiHelpers.dpToPx(16.0F));
                    }
                    titleView.setCompoundDrawables(drawable, null, null,null);
            }
            // Only the index-5 entry has its title capped at 14 ems.
            titleView.setMaxEms(14);
        } else if ("typePhone".equals(((SearchFrequentInfo) data.data).getType())) {
            // The URL must be non-empty and start with "http", which also matches "https", for the
            // website icon to show.
            if (!TextUtils.isEmpty(((SearchFrequentInfo) data.data).getWebUrl()) && ((SearchFrequentInfo) data.data).getWebUrl().startsWith("http")) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.search_icon_website_item);
                if (drawable != null) {
                    drawable.setBounds(0, 0, ScreenUtil.getDimen(R.dimen.dp16), ScreenUtil.getDimen(R.dimen.dp16));
                }
                titleView.setCompoundDrawables(drawable, null, null,null);
            } else {
                titleView.setCompoundDrawables(null, null, null,null);
            }
        } else {
            // Entries of any other type show no icon.
            titleView.setCompoundDrawables(null, null, null,null);
        }
    }

    public void setEditMode(boolean editMode) {
        // The change applies only to non-null, selected items; otherwise the editMode field keeps
        // its old value.
        if ((this.data != null) && this.data.selected) {
            this.editMode = editMode;
            if (editMode) {
                deleteView.setVisibility(View.VISIBLE);
                // Edit mode pads only the left, leaving room for the delete icon; normal mode pads
                // both left and right by the same dimension.
                titleView.setPadding((int) getResources().getDimension(R.dimen.search_frequent_item_margin_edit), 0, 0, 0);
            } else {
                deleteView.setVisibility(View.GONE);
                titleView.setPadding((int) getResources().getDimension(R.dimen.search_history_Left), 0, (int) getResources().getDimension
                        (R.dimen.search_history_Left), 0);
            }
        }
    }

    @Override
    public void setOnClickWordsFlowItemListener(@NonNull BaseWordsFlowLayout.OnWordsFlowItemClickListener listener) {
        super.setOnClickWordsFlowItemListener(listener);
        // deleteView is null for the index-6 entry or when the layout lacks it, and then no delete
        // handler is attached.
        if (deleteView != null) {
            deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemLongClick(SearchFrequentFlowItem.this);
                }
            });
        }
    }

    @Override
    public int getResId() {
        // Layout resource this item inflates for its content.
        return R.layout.layout_search_frequent_flow_item;
    }

}
