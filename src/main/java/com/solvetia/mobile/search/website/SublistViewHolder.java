/*
 * Holds one row's views, looked up once by id in the constructor, plus the site and editMode that
 * the adapter writes on each bind. updateSelectState shows or hides the select and edit buttons
 * from editMode and sets the checkbox image. toggleSelection flips the current site's checked
 * flag, redraws the checkbox and reports the adapter's full checked list to the activity, so the
 * adapter and its activity must be set before any click.
 */
package com.solvetia.mobile.search.website;

import app.bookmark.CollectionSiteItem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.R;

import app.collect.SiteItem;

/**
 * 封装网址收藏、历史子网址列表中一个子网址所在的View
 * 包括网址图标、名称、网址，分隔栏以及网址编辑按钮
 */
public class SublistViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public CollectSubListActivity activity;
    public SublistAdatper adapter;
    /**
     * Replaced on every bind; all selection changes go through this reference.
     */
    public SiteItem site;

    public int pageType;
    public String category;
    /**
     * Set by the adapter during bind; the constructor leaves it false.
     */
    public boolean editMode;

    public View itemLayout;  // 子网址条目布局
    public ImageView selectButton;  // 删除模式选中子网址
    public ImageView websiteIcon;  // 网址图标
    public TextView websiteTitle; // 网址名称
    public TextView websiteUrl;  // 网址
    public View divider;  // 分隔栏
    public ImageView editButton; // 网址编辑按钮
    public View redPoint;//红点

    public SublistViewHolder(CollectSubListActivity activity,
                             SublistAdatper adapter,
                             @NonNull View itemView,
                             int pageType,
                             String category) {
        super(itemView);
        this.context = activity;
        this.activity = activity;
        this.pageType = pageType;
        this.adapter = adapter;
        this.category = category;
        TextView timeText = (TextView) itemView.findViewById(R.id.time_textview);

        selectButton = (ImageView) itemView.findViewById(R.id.edit_mode_select_btn);
        websiteIcon = (ImageView) itemView.findViewById(R.id.website_icon);
        websiteTitle = (TextView) itemView.findViewById(R.id.website_title);
        websiteUrl = (TextView) itemView.findViewById(R.id.website_url);
        editButton = (ImageView) itemView.findViewById(R.id.edit_btn);
        divider = itemView.findViewById(R.id.divider);
        itemLayout = itemView.findViewById(R.id.rl_search_website_card_list_item_layout);
        redPoint = itemView.findViewById(R.id.btn_red_point);
    }

    /**
     * Outside edit mode only the two buttons are hidden; the checkbox image and selected state are
     * left as they were.
     */
    public final void updateSelectState(CollectionSiteItem siteItem) {
        if (editMode) {
            selectButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            boolean hasFocused = siteItem.checked;
            selectButton.setSelected(hasFocused);
            // A checked item gets the selector image with selected set to true; an unchecked one
            // gets the unselected image.
            if (hasFocused) {
                selectButton.setImageResource(R.drawable.ui_item_checkbox_selector);
            } else {
                selectButton.setImageResource(R.drawable.ui_task_item_check_unselect);
            }
        } else {
            selectButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }
    }

    public void toggleSelection() {
        // The cast assumes the bound site is a CollectionSiteItem; a different type would throw
        // ClassCastException.
        CollectionSiteItem selectItem = (CollectionSiteItem) site;
        selectItem.checked = !selectItem.checked;
        updateSelectState(selectItem);
        // getCheckedItems walks the whole list and renumbers the indexes, so every toggle costs
        // time proportional to the list size.
        adapter.activity.onSelectStateChanged(adapter.getCheckedItems());
    }
}
