/*
 * Long-press handler for a site cell on the add-website grid. It logs the press and, for every
 * cell type but 3, asks the activity's itemTouchHelper to start dragging this holder.
 */
package com.solvetia.mobile.homepage.website;

import android.view.View;

import app.util.AppLogger;

public class SiteDragListener implements View.OnLongClickListener {

    public final AddWebSiteActivity.SiteGridAdapter adapter;
    public final WebSiteItemViewHolder holder;

    public SiteDragListener(AddWebSiteActivity.SiteGridAdapter adapter, WebSiteItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        AppLogger.INSTANCE.d("WebSiteItemViewHolder", "long click --------");
        // The "add site" placeholder cannot be dragged
        if (holder.itemData.type != 3) {
            adapter.activity.itemTouchHelper.startDrag(holder);
        }
        // Returning true consumes the press even when no drag starts.
        return true;
    }
}
