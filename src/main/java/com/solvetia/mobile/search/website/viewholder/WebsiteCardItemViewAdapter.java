/*
 * Adapter for the collection and history website cards, with an optional redirect banner row
 * placed before them. setData rebuilds the rows from a given list and puts the banner item at
 * index 0 when shouldShowRedirect allows it. setEditMode and updateRedirectStatus then add, remove
 * or refresh that banner row in place. View type 3 produces a RedirectViewHolder and type 0 a
 * WebsiteCardItemViewHolder. onBindViewHolder fills a card from the item, or from its first child
 * for a site group, and wires the card's click listeners.
 */
package com.solvetia.mobile.search.website.viewholder;

import app.bookmark.CollectionSiteItem;
import app.bookmark.HistoryWebsiteInfo;
import app.bookmark.WebsiteHistoryHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppLogger;
import app.util2.NumberUtil;
import app.resource2.FaviconLoader;
import click.OpenUrlListener;

import com.solvetia.mobile.R;
import com.solvetia.mobile.search.website.CollectionAndHistoryViewModel;
import com.solvetia.mobile.search.website.DownloadCenterTabBaseFragment;

import app.collect.SiteItem;
import app.collect.WebsiteCardListener;
import app.collect.StatReporter;

import redirect.RedirectInfo;
import redirect.CollectionSite;

import collection.CacheHelper;
import website.collection.CollectWebsiteHelper;
import collection.WebsiteCacheStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import search.website.ui.ByTimeComparator;
import search.website.ui.ByDurationComparator;
import ui.ItemClickListener;
import search.website.ui.LongPressListener;
import search.website.ui.EditClickListener;

public class WebsiteCardItemViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; when the banner is present it sits at index 0.
     */
    public List<CollectionSiteItem> dataList = new ArrayList<>();
    public Context context;
    /**
     * 1 when the list given to the last setData was non-empty, otherwise 0.
     */
    public int hasData;
    public boolean redirectShown;
    /**
     * Mode 1000 enables the banner and the update dot, and mode 2000 refreshes the website caches
     * on each card bind.
     */
    public int mode;
    public DownloadCenterTabBaseFragment fragment;
    public String fromPage;
    public CollectionAndHistoryViewModel viewModel;
    /**
     * The banner row, located in dataList by remove, contains and indexOf.
     */
    public CollectionSiteItem redirectItem;
    public RedirectInfo redirectInfo;
    /**
     * Sites counted by the banner; its size becomes RedirectInfo.count at bind time, and a null or
     * empty list keeps the banner hidden.
     */
    public List<CollectionSite> redirectList;
    public boolean editMode;  // true : 编辑模式
    /**
     * Handed to every new card holder as its type field.
     */
    public WebsiteCardListener listener;
    /**
     * Whether the list sits in the download tab's website page.
     */
    public boolean downloadTab;
    /**
     * The position of this list's page among the tabs, reported with clicks.
     */
    public int index;

    public WebsiteCardItemViewAdapter(Context context, int mode, DownloadCenterTabBaseFragment fragment, String fromPage, CollectionAndHistoryViewModel viewModel) {
        this.context = context;
        this.mode = mode;
        this.fragment = fragment;
        this.fromPage = fromPage;
        this.viewModel = viewModel;

        // A missing close time reads as 0, which is more than a day before now, so the banner is
        // allowed.
        SharedPreferences sharedData = context.getSharedPreferences("init", Context.MODE_PRIVATE);
        long lastClickTime = sharedData.getLong("key_collection_redirect_last_close_time", 0);
        long time = System.currentTimeMillis();
        AppLogger.target.debug("WebsiteCardItemViewAdapter", "isNoSameDayDistinguishBy5 dateMills1 " + lastClickTime + " dateMills2 " + time);
        // Taking min and max makes the check symmetric, so a stored time that is later than the
        // clock is still handled.
        long earlier = Math.min(lastClickTime, time);
        long later = Math.max(lastClickTime, time);
        boolean b2 = true;
        if (later - earlier <= 86400000) {  // 间隔一天内
            Calendar c1 = Calendar.getInstance();
            c1.setTimeInMillis(earlier);
            int hour1 = c1.get(Calendar.HOUR_OF_DAY);
            Calendar c2 = Calendar.getInstance();
            c2.setTimeInMillis(later);
            int hour2 = c2.get(Calendar.HOUR_OF_DAY);
            boolean oneDay;
            Calendar c3 = Calendar.getInstance();
            c3.setTimeInMillis(earlier);
            Calendar c4 = Calendar.getInstance();
            c4.setTimeInMillis(later);
            oneDay = c3.get(Calendar.DAY_OF_YEAR) == c4.get(Calendar.DAY_OF_YEAR) && c3.get(Calendar.YEAR) == c4.get(Calendar.YEAR);
            // The banner is hidden when both times fall in the same day counted from 05:00. For a
            // close at 23:00 and now at 03:00 the next day, the days differ but hour2 is 3 and
            // hour1 is 23, so it stays hidden; at 06:00 it shows. On one calendar day, 04:00 then
            // 10:00 shows it.
            if (oneDay) {
                if (hour2 < 5) {
                    b2 = false;
                } else if (hour1 >= 5) {
                    b2 = false;
                }
            } else if (hour2 < 5 && hour1 >= 5) {
                b2 = false;
            }
        }
        // Only mode 1000 creates the banner item and its info with state 0; otherwise both stay
        // null, which makes shouldShowRedirect return false.
        if (b2 && 1000 == mode) {
            redirectItem = new SiteItem();
            redirectInfo = new RedirectInfo();
            redirectInfo.state = 0;
            // This dataType marker is how isNormalItem, getItemViewType and onBindViewHolder tell
            // the banner apart from the cards.
            redirectItem.dataType = "type_redirect_tag";
        }
    }

    /**
     * A null list clears the rows. wasEmpty is read before clearing, so the show event is sent
     * only when the banner appears on a list that previously had no rows.
     */
    public void setData(List<CollectionSiteItem> list) {
        int size = list != null ? list.size() : 0;
        AppLogger.target.debug("WebsiteCardItemViewAdapter", "addAllData, size : " + size);
        hasData = NumberUtil.isNullOrEmpty(list) ? 0 : 1;
        boolean wasEmpty = NumberUtil.isNullOrEmpty(dataList);
        dataList.clear();
        if (!NumberUtil.isNullOrEmpty(list)) {
            ArrayList visitedSites = new ArrayList();
            for (CollectionSiteItem itemForCollection : list) {
                if ((itemForCollection instanceof SiteItem) && ((SiteItem) itemForCollection).accessTime > 0) {
                    visitedSites.add((SiteItem) itemForCollection);
                }
            }
            if (!NumberUtil.isNullOrEmpty(visitedSites)) {
                // Collections.sort is stable, so the duration order wins and the time order breaks
                // its ties.
                Collections.sort(visitedSites, new ByTimeComparator(this));
                Collections.sort(visitedSites, new ByDurationComparator(this));
            }
        }
        if (list != null) {
            dataList.addAll(list);
        }
        // Removed before the check, so an input that already holds the banner, such as
        // followWebsite's copy, never ends up with two.
        dataList.remove(redirectItem);
        if (shouldShowRedirect()) {
            dataList.add(0, redirectItem);
            if (wasEmpty) {
                StatReporter.sendStatEvent(StatReporter.createStatEvent("favorite_history_website_update_show"));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A followTime of 0 clears the follow. Matching history rows get the same syncTime before they
     * are deleted. The rows are copied first because setData clears dataList before it adds the
     * new list.
     */
    public final void followWebsite(CollectionSiteItem collectionSiteItem, long followTime) {
        AppLogger.target.debug("WebsiteCardItemViewAdapter", (followTime == 0 ? "un" : "") + "followWebsite, title : " + collectionSiteItem.getTitle());
        collectionSiteItem.setFollowTime(followTime);
        ArrayList dataCopy = new ArrayList(this.dataList);
        List<HistoryWebsiteInfo> historyItems = WebsiteHistoryHelper.findByUrls(Collections.singletonList(collectionSiteItem.getUrl()));
        if (!NumberUtil.isNullOrEmpty(historyItems)) {
            for (HistoryWebsiteInfo historyWebsiteInfo : historyItems) {
                historyWebsiteInfo.syncTime = followTime;
            }
            WebsiteHistoryHelper.deleteItems(historyItems);
        }
        setData(dataCopy);
    }

    /**
     * index counts every row from 1, the banner included, so with the banner at position 0 the
     * first card gets index 2. Only selected cards are returned, each with that index stored on
     * it.
     */
    public List<CollectionSiteItem> getCollectedItems() {
        ArrayList selectedItems = new ArrayList();
        int index = 1;
        for (CollectionSiteItem itemForCollection : this.dataList) {
            if (isNormalItem(itemForCollection)) {
                if (itemForCollection.selected) {
                    itemForCollection.index = index;
                    selectedItems.add(itemForCollection);
                }
            }
            index++;
        }
        return selectedItems;
    }

    /** {@link #getCollectedItems} under the name that the delete confirmation reads. */
    public List<CollectionSiteItem> getSelectedItems() {
        return getCollectedItems();
    }

    public List<CollectionSiteItem> getNormalItems() {
        ArrayList normalItems = new ArrayList();
        for (CollectionSiteItem itemForCollection : this.dataList) {
            if (isNormalItem(itemForCollection)) {
                normalItems.add(itemForCollection);
            }
        }
        return normalItems;
    }

    /**
     * Requires a non-empty redirectList, a RedirectInfo, at least one row and edit mode off.
     */
    public boolean shouldShowRedirect() {
        if ((this.redirectList == null ? 0 : this.redirectList.size()) == 0 || this.redirectInfo == null || NumberUtil.isNullOrEmpty(this.dataList) || this.editMode) {
            return false;
        }
        return true;
    }

    /**
     * dataType must be non-null here, because equals is called on it.
     */
    public final boolean isNormalItem(CollectionSiteItem collectionSiteItem) {
        return !collectionSiteItem.dataType.equals("type_redirect_tag");
    }

    /**
     * Sets every row, the banner included, and does not notify the view.
     */
    public final void setAllChecked(boolean checked) {
        List<CollectionSiteItem> list = this.dataList;
        if (list != null) {
            for (CollectionSiteItem itemForCollection : list) {
                itemForCollection.selected = checked;
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the banner gets type 3; collect, history and any other dataType, null included, map
        // to 0.
        String dataType = this.dataList.get(position).dataType;
        if ("type_redirect_tag".equals(dataType)) {
            return 3;
        }
        if ("collect".equals(dataType)) {
            return 0;
        }
        if ("history".equals(dataType)) {
            return 0;
        }
        return 0;
    }

    /**
     * Entering edit mode drops the banner and unchecks all rows. Leaving it unchecks all rows and
     * puts the banner back at index 0 when it is allowed and absent. notifyDataSetChanged runs
     * only when the flag actually flips.
     */
    public void setEditMode(boolean enabled) {
        boolean changed = false;
        if (this.editMode != enabled) {
            this.editMode = enabled;
            changed = true;
        }

        if (!enabled) {
            setAllChecked(false);
            // This check comes after editMode has been cleared above, since shouldShowRedirect
            // returns false while editing.
            if (shouldShowRedirect() && !this.dataList.contains(this.redirectItem)) {
                AppLogger.target.debug("WebsiteCardItemViewAdapter", "add mRedirectInfo " + this.redirectInfo.state);
                this.dataList.add(0, this.redirectItem);
            }
        } else {
            this.dataList.remove(this.redirectItem);
            setAllChecked(false);
        }

        if (changed) {
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the new state and redraws only the banner row; nothing changes while the banner may
     * not show, for example in edit mode or with an empty redirectList.
     */
    public void updateRedirectStatus(int status) {
        AppLogger.target.debug("WebsiteCardItemViewAdapter", "updateRedirectStatus " + status);
        if (this.redirectInfo != null && shouldShowRedirect()) {
            this.redirectInfo.state = status;
            int indexOf = this.dataList.indexOf(this.redirectItem);
            // indexOf returns -1 when the banner is not in the list, and that case skips the
            // redraw.
            if (indexOf >= 0 && indexOf < this.dataList.size()) {
                notifyItemChanged(indexOf);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        String dataType = this.dataList.get(position).dataType;
        AppLogger.target.debug("WebsiteCardItemViewAdapter", "onBindViewHolder, dataType : " + dataType);
        if ("type_redirect_tag".equals(dataType)) {
            RedirectViewHolder redirectViewHolder = (RedirectViewHolder) viewHolder;
            RedirectInfo redirectInfo2 = this.redirectInfo;
            List<CollectionSite> list = this.redirectList;
            // count is refreshed on every bind, so the state 0 warning follows the current list
            // size.
            redirectInfo2.count = list != null ? list.size() : 0;
            redirectViewHolder.bindData(this.redirectInfo);
        } else if ("collect".equals(dataType) || "history".equals(dataType)) {
            WebsiteCardItemViewHolder holder = (WebsiteCardItemViewHolder) viewHolder;
            CollectionSiteItem item = this.dataList.get(position);
            holder.editMode = editMode;
            // For collections, find the group whose sub page was visited most recently
            SiteItem latestGroup = null;
            if ("collect".equals(dataType)) {
                SiteItem latestSubItem = null;
                // Every row is scanned on each collect bind. The first non-null child seeds
                // latestSubItem, and a later child replaces it only with a strictly larger
                // timestamp, so on a tie the earlier group keeps the mark.
                for (CollectionSiteItem candidate : this.dataList) {
                    if (candidate instanceof SiteItem) {
                        SiteItem group = (SiteItem) candidate;
                        if (group.isMainSite() && !NumberUtil.isNullOrEmpty(group.children)) {
                            for (SiteItem subItem : new ArrayList<>(group.children)) {
                                if (latestSubItem == null || subItem != null && latestSubItem.getTimestamp() < subItem.getTimestamp()) {
                                    latestGroup = group;
                                    latestSubItem = subItem;
                                }
                            }
                        }
                    }
                }
            }
            // This is an identity comparison, so only the row object that owns the newest child
            // can get the today tag.
            boolean isLatestGroup = latestGroup != null && item == latestGroup;
            int currentMode = this.mode;
            String currentFromPage = this.fromPage;
            if (this.dataList != null) {
                this.dataList.size();
            }
            // Includes the banner row; passed to ItemClickListener along with the position.
            int itemCount = this.dataList != null ? this.dataList.size() : 0;
            if (item instanceof SiteItem) {
                SiteItem siteItem = (SiteItem) item;
                List<SiteItem> subItems = siteItem.children;
                AppLogger.target.debug("WebsiteCardItemViewHolder", "fillData, position : " + position + " siteId : " + siteItem.iconPath + " subList_size : " + (subItems != null ? subItems.size() : 0));
            }
            holder.selectedItem = item;
            holder.fromPage = currentFromPage;
            holder.mode = currentMode;
            // Holders are recycled, so these views are hidden first and later steps show only what
            // this item needs.
            holder.historyDataLayout.setVisibility(View.GONE);
            holder.recentCollectText.setVisibility(View.GONE);
            holder.tipLayout.setVisibility(View.GONE);
            holder.cardSpace.setVisibility(View.GONE);
            if (1000 == holder.mode) {
                if (item != null) {
                    "0".equals(item.getState());
                }
                if (item != null) {
                    // In mode 1000 the update dot follows the item's updated flag.
                    holder.updatePointText.setVisibility(item.updated ? View.VISIBLE : View.GONE);
                }
            }
            if (item != null) {
                boolean isSiteItem = item instanceof SiteItem;
                CollectionSiteItem displayItem = null;
                if (isSiteItem) {
                    List<SiteItem> subItems = ((SiteItem) item).children;
                    if (!NumberUtil.isNullOrEmpty(subItems)) {
                        displayItem = subItems.get(0);
                    }
                }
                // A group with children shows its first child's title and URL, while the favicon
                // below still uses the group's own URL.
                if (displayItem == null) {
                    displayItem = item;
                }
                String title = displayItem.getTitle();
                if (TextUtils.isEmpty(title)) {
                    // An empty title falls back to the URL with its http scheme removed; an https
                    // URL stays whole.
                    title = displayItem.getUrl().replace("http://", "");
                }
                if (!TextUtils.isEmpty(title)) {
                    holder.titleText.setText(title);
                }
                // The longest prefix is replaced first, so an address starting with https and www
                // loses the whole prefix before the shorter forms are tried.
                String shortUrl = displayItem.getUrl().replace("https://www.", "").replace("https://www", "").replace("https://", "")
                        .replace("http://", "");
                holder.urlText.setText(shortUrl);
                FaviconLoader.load(holder.websiteIcon, holder.iconLabel, item.getUrl());
                // The tip layout follows showTip, and its text is set only when tipText is
                // non-empty.
                holder.tipLayout.setVisibility(!item.showTip ? View.GONE : View.VISIBLE);
                if (item.showTip && !TextUtils.isEmpty(item.tipText)) {
                    holder.tipText.setText(item.tipText);
                }
                // In mode 2000 both the collect cache and the history cache are refreshed on every
                // card bind.
                if (holder.mode == 2000) {
                    Objects.requireNonNull(CollectWebsiteHelper.getInstance());
                    WebsiteCacheStore cacheStore = WebsiteCacheStore.getInstance();
                    CacheHelper.refresh(cacheStore.collectCache);
                    CacheHelper.refresh(cacheStore.historyCache);
                }
                String url = displayItem.getUrl();
                String itemType = displayItem.dataType;
                // A null dataType is passed on as an empty string, so the listeners always receive
                // text.
                if (itemType == null) {
                    itemType = "";
                }
                // Listeners are rebuilt on every bind, so each one captures this row's display
                // item, URL and position.
                holder.openButton.setOnClickListener(new OpenUrlListener(holder, url));
                holder.itemLayout.setOnClickListener(new ItemClickListener(holder, displayItem, position, itemCount, itemType, url));
                holder.itemLayout.setOnLongClickListener(new LongPressListener(holder, itemType, displayItem, position));
                holder.editButton.setOnClickListener(new EditClickListener(holder, displayItem));
                holder.updateCheckState(holder.selectedItem);
                WebsiteCardItemViewHolder.SubSiteHolder subPageHelper = holder.subSiteHolder;
                holder.todayTag.setVisibility(View.GONE);
                subPageHelper.subSiteLayout.setVisibility(View.GONE);
                // The sub-page row appears only for groups with two or more children, and the
                // count shown is the size minus one; for example, 4 children show 3.
                if (isSiteItem) {
                    SiteItem siteItem = (SiteItem) item;
                    List<SiteItem> subItems = siteItem.children;
                    if (!NumberUtil.isNullOrEmpty(subItems) && subItems.size() > 1) {
                        subPageHelper.subSiteLayout.setVisibility(View.VISIBLE);
                        subPageHelper.remainText.setText(String.format("余下%d个子页面 >",
                                Integer.valueOf(subItems.size() - 1)));
                        // The position goes under R.id.position_tag and the group under the plain
                        // tag, so the clicked view carries both when the shared clickListener
                        // runs.
                        subPageHelper.remainText.setTag(R.id.position_tag, Integer.valueOf(position));
                        subPageHelper.remainText.setTag(siteItem);
                        subPageHelper.remainText.setOnClickListener(subPageHelper.clickListener);
                        SiteItem firstSubItem = subItems.get(0);
                        // Mark the most recently visited group when its sub page was visited today
                        if (isLatestGroup && firstSubItem.getTimestamp() > 0L) {
                            Calendar calendar = Calendar.getInstance();
                            // The date tested is taken from the first child.
                            calendar.setTime(new Date(firstSubItem.getTimestamp()));
                            // Compares the year and the day of year against the current time.
                            if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
                                holder.todayTag.setVisibility(View.VISIBLE);
                            } else {
                                holder.todayTag.setVisibility(View.GONE);
                            }
                        } else {
                            holder.todayTag.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 3 builds the banner holder with the view model, and type 0 builds a card holder
        // that receives this adapter and the listener.
        if (viewType == 3) {
            AppLogger.target.debug("WebsiteCardItemViewAdapter", "onCreateViewHolder, viewType TYPE_REDIRECT");
            return new RedirectViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_collection_redirect_item_view, viewGroup, false), this.viewModel);
        } else if (viewType == 0) {
            AppLogger.target.debug("WebsiteCardItemViewAdapter", "onCreateViewHolder, viewType TYPE_NORMAL");
            WebsiteCardItemViewHolder websiteCardItemViewHolder = new WebsiteCardItemViewHolder(this.context, LayoutInflater.from(this.context).inflate(R.layout.download_collection_card_list_item_layout, viewGroup, false), this);
            websiteCardItemViewHolder.type = listener;
            return websiteCardItemViewHolder;
        } else {
            return null;
        }
    }

}
