/*
 * Row holder for a collection or history site in a selectable list. It looks up its views once,
 * then on each bind shows the item's URL and title, resets and reloads the favicon, and sets the
 * select-button image from the item's selected flag. The bound item is kept in a field so that
 * updateSelectState can redraw the selection later without a full rebind. Clicking the row goes to
 * a FavoriteToggleListener that is built with this holder.
 */
package com.solvetia.mobile.search.website.viewholder;

import app.bookmark.CollectionSiteItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import core.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import com.wellenix.uikit.textview.ZHTextView;
import com.solvetia.mobile.R;
import com.solvetia.mobile.search.website.connection.WebsiteViewModel;

import search.website.ui.FavoriteToggleListener;

public class MessageCollectionAndHistoryViewHolder extends BaseItemViewHolder {
    public Context context;
    public View rootView;
    public ImageView selectButton;
    public ImageView websiteIcon;
    public ZHTextView titleText;
    public ZHTextView urlText;
    public CollectionSiteItem item;

    public WebsiteViewModel viewModel;

    public MessageCollectionAndHistoryViewHolder(View itemView, WebsiteViewModel websiteViewModel) {
        super(itemView);
        this.viewModel = websiteViewModel;
        context = itemView.getContext();
        rootView = itemView;
        websiteIcon = itemView.findViewById(R.id.website_icon);
        urlText = itemView.findViewById(R.id.tv_search_website_card_list_item_url);
        selectButton = itemView.findViewById(R.id.edit_mode_select_btn);
        titleText = itemView.findViewById(R.id.tv_search_website_card_list_item_title);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(Object data) {
        // data must be a non-null CollectionSiteItem, since its getters are called right after the
        // cast.
        item = (CollectionSiteItem) data;
        // Concatenating with an empty string turns a null URL or title into the text "null"
        // instead of passing null to setText.
        urlText.setText("" + item.getUrl());
        titleText.setText("" + item.getTitle());
        // Clearing the Glide request first stops an earlier load for this recycled holder from
        // landing on the new row, and the default web icon shows until a new image arrives.
        Glide.with(context).clear(websiteIcon);
        websiteIcon.setImageResource(R.drawable.ic_web);
        // A load starts only for a non-empty icon URL; the default icon serves as placeholder,
        // error and fallback image, and skipMemoryCache bypasses any in-memory copy on every bind.
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            ImageLoader.with(context).asBitmap().load(item.getIconUrl())
                    .skipMemoryCache(true).format(DecodeFormat.DEFAULT).placeholder(R.drawable.ic_web).error(R.drawable.ic_web).fallback(R.drawable.ic_web).dontAnimate().into(websiteIcon);
        }
        updateSelectState();
        // A new listener is set on each bind, replacing the one left from the previous item.
        rootView.setOnClickListener(new FavoriteToggleListener(this));
    }

    /**
     * Requires item to have been set by bindData; it only swaps the select image, so it can be
     * called again after selected changes.
     */
    public final void updateSelectState() {
        if (item.selected) {
            selectButton.setImageResource(R.drawable.big_selected);
        } else {
            selectButton.setImageResource(R.drawable.big_unselected);
        }
    }
}
