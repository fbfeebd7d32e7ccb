/*
 * Binds a list of SiteItem entries to RecyclerView rows, each handled by a SublistViewHolder
 * created with the same activity, page type and category. siteList is assigned from outside and
 * may be null, in which case the count is zero and the selection helpers do nothing. Each bind
 * copies the adapter's editMode into the holder, so after editMode changes the rows must be
 * rebound before the select and edit buttons appear. Row listeners receive the holder, and
 * selection changes flow back through getCheckedItems to the activity.
 */
package com.solvetia.mobile.search.website;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.collect.SiteItem;
import app.collect.SublistClickListener;
import app.collect.SublistEditClickListener;
import app.collect.SublistLongClickListener;

import app.util.AppLogger;


import com.solvetia.mobile.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import core.ImageLoader;

/**
 * 子网址列表 RecyclerView 的适配器
 */
public class SublistAdatper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public CollectSubListActivity activity;
    public List<SiteItem> siteList;
    public int pageType;
    public String category;
    public boolean editMode;
    public SiteItem currentSite;

    public SublistAdatper(CollectSubListActivity activity, int pageType, String category) {
        this.context = activity;
        this.activity = activity;
        this.pageType = pageType;
        this.category = category;
    }

    // 返回选中的子网址，并记录其在列表中的序号（从 1 开始）
    public List<SiteItem> getCheckedItems() {
        List<SiteItem> selected = new ArrayList<>();
        if (siteList != null) {
            int idx = 1;
            for (SiteItem siteItem : siteList) {
                if (siteItem.checked) {
                    // The counter advances for every item, not only checked ones, so with the 2nd
                    // and 4th of four items checked they get index 2 and 4.
                    siteItem.index = idx;
                    selected.add(siteItem);
                }
                idx++;
            }
        }
        return selected;
    }

    /**
     * Only the flags change; nothing here notifies the adapter, so the caller has to refresh the
     * rows before the checkboxes show the new state.
     */
    public final void setAllChecked(boolean selected) {
        if (siteList != null) {
            for (SiteItem siteItem : siteList) {
                siteItem.checked = selected;
            }
        }
    }

    @Override
    public int getItemCount() {
        return siteList == null ? 0 : siteList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SublistViewHolder holder = (SublistViewHolder) viewHolder;
        final SiteItem subSite = siteList.get(position);
        AppLogger.target.d("SublistAdatper",
            "onBindViewHolder, subSite name : " + subSite.name);
        holder.editMode = editMode;
        holder.site = subSite;

        // Cancelling any request still attached to this recycled ImageView, then resetting to the
        // default icon, stops an icon meant for an earlier row from landing on this one.
        Glide.with(holder.websiteIcon).clear(holder.websiteIcon);
        holder.websiteIcon.setImageResource(R.drawable.ic_web);
        // A non-empty remark is used as the icon source; with an empty remark the row keeps the
        // default web icon set just above.
        if (!TextUtils.isEmpty(subSite.remark)) {
            ImageLoader.with(holder.context).asBitmap().load(subSite.remark)
                .skipMemoryCache(true)
                .format(DecodeFormat.DEFAULT)
                .placeholder(R.drawable.ic_web)
                .error(R.drawable.ic_web)
                .fallback(R.drawable.ic_web)
                .centerCrop()
                .into(holder.websiteIcon);
        }
        // The red point shows only on page type 0, outside edit mode, and when createTime is later
        // than editTime, e.g. created at 200 and edited at 150.
        if (holder.pageType == 0 && !holder.editMode && (subSite.createTime > subSite.editTime)) {
            holder.redPoint.setVisibility(View.VISIBLE);
        } else {
            holder.redPoint.setVisibility(View.GONE);
        }
        String name = subSite.name;
        if (TextUtils.isEmpty(name)) {
            name = subSite.url.replace("http://", "");
        }
        if (!TextUtils.isEmpty(name)) {
            holder.websiteTitle.setText(name);
        }
        holder.websiteUrl.setText(subSite.url);
        holder.updateSelectState(holder.site);

        // New listeners are attached on every bind so each one works on this holder and its
        // current site.
        holder.itemLayout.setOnClickListener(new SublistClickListener(holder));
        holder.itemLayout.setOnLongClickListener(new SublistLongClickListener(holder));
        holder.editButton.setOnClickListener(new SublistEditClickListener(holder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with the parent but without attaching lets the layout params apply while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context)
            .inflate(R.layout.collection_sub_list_item_layout, viewGroup, false);
        return new SublistViewHolder(activity, this, view, pageType, category);
    }

}
