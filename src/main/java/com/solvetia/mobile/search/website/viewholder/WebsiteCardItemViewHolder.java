/*
 * Holds the views of one website card in a RecyclerView list and drives its edit-mode selection
 * controls. The constructor looks up every child view once, including the nested SubSiteHolder for
 * the sub-site block. updateCheckState decides which of the delete, select, head-select and edit
 * controls are visible, based on editMode and whether the item is a SiteItem. toggleSelection
 * flips selectedItem, redraws the controls and passes the adapter's collected items to the
 * adapter's fragment. SubSiteHolder's click listener uses the outer holder's context, fromPage and
 * adapter to open CollectSubListActivity and report the click.
 */
package com.solvetia.mobile.search.website.viewholder;

import app.bookmark.CollectionSiteItem;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.search.website.CollectSubListActivity;

import app.collect.SiteItem;
import app.collect.WebsiteCardListener;

import app.stat.SearchReporter;

import app.context.AppContext;

import java.util.List;

/**
 * Holds the views of one website card. selectedItem must be set before updateCheckState or
 * toggleSelection runs, because both read selectedItem.selected without a null check.
 */
public class WebsiteCardItemViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    public WebsiteCardItemViewAdapter adapter;
    public ImageView deleteView;
    public RelativeLayout itemLayout;
    public TextView titleText;
    public TextView urlText;
    public TextView recentCollectText;
    public TextView updatePointText;
    public ImageView websiteIcon;
    public View cardSpace;

    public ImageView selectHeadButton;
    public ImageView selectButton;
    public ImageView editButton;
    public boolean editMode;

    /**
     * Index of the first slot in followButtons.
     */
    public static final int ZERO_FLAG = 0;

    public SubSiteHolder subSiteHolder;
    public View titleContainer;
    public View intervalView;
    public TextView historyDataTitle;
    public View historyDataLayout;
    public WebsiteCardListener type;
    public CollectionSiteItem selectedItem;
    public int position;
    /**
     * Starts as an empty string, not null, so the "from" extra and the click report always get a
     * string even when no page is assigned.
     */
    public String fromPage = "";

    /**
     * Two fixed slots: index 0 is the main follow button and index 1 is the sub-site follow
     * button, both filled in the constructor.
     */
    public TextView[] followButtons = new TextView[2];

    public TextView redirectStatus;
    /**
     * The list's page type (1000 collections, 1001 history, 2000 search), set on each bind.
     */
    public int mode;
    public View tipLayout;
    public TextView tipText;
    /**
     * The letter shown in place of a site's icon until the icon loads.
     */
    public TextView iconLabel;
    public View openButton;
    public View todayTag;

    public WebsiteCardItemViewHolder(Context context, View itemView, final WebsiteCardItemViewAdapter adapter) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;
        // SubSiteHolder is an inner class, so its click listener later reads this holder's
        // context, fromPage and adapter fields.
        subSiteHolder = new SubSiteHolder(itemView);
        intervalView = itemView.findViewById(R.id.collection_card_interval);
        itemLayout = itemView.findViewById(R.id.rl_search_website_card_list_item_layout);
        deleteView = itemView.findViewById(R.id.delete_iv);
        titleContainer = itemView.findViewById(R.id.title_container);
        TextView recentScanFenceTitle = itemView.findViewById(R.id.tv_card_title);
        historyDataLayout = itemView.findViewById(R.id.ll_history_website_card_data);
        historyDataTitle = itemView.findViewById(R.id.tv_history_website_card_data_title);
        websiteIcon = itemView.findViewById(R.id.website_icon);
        titleText = itemView.findViewById(R.id.tv_search_website_card_list_item_title);
        urlText = itemView.findViewById(R.id.tv_search_website_card_list_item_url);
        recentCollectText = itemView.findViewById(R.id.website_recent_collect);
        cardSpace = itemView.findViewById(R.id.card_space);
        updatePointText = itemView.findViewById(R.id.collect_update_blue_point);

        selectButton = itemView.findViewById(R.id.edit_mode_select_btn);
        selectHeadButton = itemView.findViewById(R.id.edit_mode_select_btn_head);
        editButton = itemView.findViewById(R.id.edit_mode_edit_btn);
        followButtons[ZERO_FLAG] = itemView.findViewById(R.id.follow_btn);
        followButtons[1] = itemView.findViewById(R.id.follow_btn_sub);
        redirectStatus = itemView.findViewById(R.id.redirect_status);
        tipLayout = itemView.findViewById(R.id.tip_layout);
        tipText = itemView.findViewById(R.id.tip_text);
        iconLabel = itemView.findViewById(R.id.icon_label);
        openButton = itemView.findViewById(R.id.open_btn);
        todayTag = itemView.findViewById(R.id.today_tag);

        float spaceHeight = AppContext.context.getResources().getDimension(R.dimen.website_item_spaces);

    }

    /**
     * Falls back to 0 when the holder has no adapter, so the click report still gets an index.
     */
    public static int getAdapterIndex(WebsiteCardItemViewHolder vh) {
        return vh.adapter != null ? vh.adapter.index : 0;
    }

    /**
     * Reads the context from itemView, which can differ from the context field passed to the
     * constructor.
     */
    public final Context getContext() {
        return itemView.getContext();
    }

    /**
     * 修改选中状态显示
     */
    public final void updateCheckState(CollectionSiteItem item) {
        // In edit mode the delete icon gives way to selection controls: SiteItem cards show the
        // head checkbox and the edit button, and other items show the plain checkbox.
        if (editMode) {
            deleteView.setVisibility(View.GONE);
            if (item instanceof SiteItem) {
                selectHeadButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
            }else{
                selectButton.setVisibility(View.VISIBLE);
                selectButton.setSelected(true);
            }

            // Both checkboxes take their state and icon from selectedItem, not from the item
            // argument, so a hidden checkbox still tracks the current selection.
            selectButton.setSelected(selectedItem.selected);
            selectHeadButton.setSelected(selectedItem.selected);
            if (selectedItem.selected) {
                selectButton.setImageResource(R.drawable.ui_item_checkbox_selector);
                selectHeadButton.setImageResource(R.drawable.ui_item_checkbox_selector);
            } else {
                selectButton.setImageResource(R.drawable.ui_task_item_check_unselect);
                selectHeadButton.setImageResource(R.drawable.ui_task_item_check_unselect);
            }
        } else {
            // Outside edit mode the delete icon and edit button come back, and only the checkbox
            // for the item's kind is hidden.
            deleteView.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            if (item instanceof SiteItem) {
                selectHeadButton.setVisibility(View.GONE);
            }else{
                selectButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The flag is flipped and the controls redrawn before the adapter's collected list is fetched
     * and handed to the fragment's onCheckedItemsChanged.
     */
    public void toggleSelection() {
        selectedItem.selected = !selectedItem.selected;
        updateCheckState(selectedItem);

        List<CollectionSiteItem> collectionSiteItems = adapter.getCollectedItems();
        adapter.fragment.onCheckedItemsChanged(collectionSiteItems);
    }

    public class SubSiteHolder {
        public View subSiteLayout;
        public View subSiteTitleLayout;
        public TextView remainText;
        public View secondLine;

        public SubSiteHolder(View root) {
            subSiteLayout = root.findViewById(R.id.sub_site_layout);
            // The sub-site views are looked up inside sub_site_layout, so the card layout must
            // contain that view or these calls throw a NullPointerException.
            subSiteTitleLayout = subSiteLayout.findViewById(R.id.sub_site_title_layout);
            TextView recentCollect = subSiteLayout.findViewById(R.id.website_sub_recent_collect);
            TextView titleText = subSiteLayout.findViewById(R.id.website_sub_title);
            TextView urlText = subSiteLayout.findViewById(R.id.website_sub_url);
            secondLine = subSiteLayout.findViewById(R.id.second_line);
            remainText = subSiteLayout.findViewById(R.id.website_sub_remain);
        }

        /**
         * Expects the clicked view to carry a SiteItem as its plain tag and, optionally, an
         * Integer under position_tag. With no position tag p stays 0, and the report sends p + 1:
         * a tag of 2 reports "3".
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SiteItem s = (SiteItem) v.getTag();
                Object o = v.getTag(R.id.position_tag);
                int p = 0;
                if (o != null)
                    p = (Integer) o;

                TextView remainText = (TextView) v;
                // The item reaches the activity through the static pendingData field rather than
                // an intent extra, so it must be set before startActivity.
                CollectSubListActivity.pendingData = s;
                Intent intent = new Intent(context, CollectSubListActivity.class);
                intent.putExtra("key_data_type", 1);
                intent.putExtra("from", fromPage);
                context.startActivity(intent);
                // The report uses the adapter's index (0 without an adapter), the item's url, name
                // and host, the adapter's item count and the one-based position.
                SearchReporter.reportWebsiteClick(getAdapterIndex(WebsiteCardItemViewHolder.this), "main_website_list_more", s.url
                        , s.name, fromPage, "collect", adapter.getItemCount(), String.valueOf((p + 1)), s.host);
            }
        };
    }

}
