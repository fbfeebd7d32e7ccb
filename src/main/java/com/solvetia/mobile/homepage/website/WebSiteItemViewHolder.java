/*
 * View holder for one site grid cell. The constructors call initViews, which looks up the views,
 * picks the rounded clip for the letter tile, and wires clicks and long presses on the title and
 * shadow layout. bindData then fills the cell by HomeItem type: 0 a resource icon, 2 a saved site,
 * 3 the add placeholder. Clicks and long presses do nothing when the holder was built with padding
 * removed or the callback reports interaction locked. For a saved site, a long press opens
 * SiteMenuPopup and a click opens the site's URL.
 */
package com.solvetia.mobile.homepage.website;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.window.ActiveActivityHolder;
import com.android.billingclient.api.BrowserUiHelpers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.solvetia.mobile.R;
import com.solvetia.mobile.homepage.report.StatEvent;
import home.website.data.HomeItem;
import app.gate2.CacheFileHelper;
import home.layout.ActionHandler;
import app.player.controller.DismissListener;
import app.popup.SiteMenuPopup;
import app.report.HomepageStats;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.util.AppLogger;
import app.util.ScreenUtil;

import java.util.Objects;

public class WebSiteItemViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener {

    /**
     * Only isInteractionLocked is called here; the whole callback is handed on to SiteMenuPopup.
     */
    public static interface ItemActionCallback {

        public boolean isInteractionLocked();

        public void onItemClicked(HomeItem homeitem, boolean flag);

        public void onItemLongPressed(HomeItem homeitem);
    }


    public TextView fakeIconView;
    public TextView titleView;
    public ImageView iconView;
    public View shadowLayout;
    /**
     * The cell that is marked selected while its menu is shown; the menu's dismissal unmarks it.
     */
    public View recyclerView;

    public ItemActionCallback callback;

    public ActionHandler touchHelper;

    public HomeItem itemData;

    /**
     * Set from the isRemovePadding argument; when true, clicks and long presses do nothing.
     */
    public boolean isPaddingRemoved;

    /**
     * Shared by all holders and built once in the static block below.
     */
    public static Rect smallOutlineBounds;
    public static Rect iconOutlineBounds;
    public static int smallCornerRadius;
    public static int iconCornerRadius;

    public static ViewOutlineProvider smallOutlineProvider;
    public static ViewOutlineProvider iconOutlineProvider;

    static {
        smallOutlineBounds = new Rect(0, 0, BrowserUiHelpers.dpToPx(24), BrowserUiHelpers.dpToPx(24));
        iconOutlineBounds = new Rect(0, 0, ScreenUtil.getDimen(R.dimen.dp38),
            ScreenUtil.getDimen(R.dimen.dp38));
        smallCornerRadius = BrowserUiHelpers.dpToPx(12);
        iconCornerRadius = ScreenUtil.getDimen(R.dimen.dp38);

        // Both providers ignore the view's own size and use the fixed rectangle, so a larger view
        // is clipped to that rectangle.
        smallOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(smallOutlineBounds, smallCornerRadius);
            }
        };
        iconOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(iconOutlineBounds, iconCornerRadius);
            }
        };
    }

    /**
     * False when no callback was given.
     */
    public final boolean isCallbackLocked() {
        return callback != null ? callback.isInteractionLocked() : false;
    }

    public final void initViews(@NonNull View root, ItemActionCallback callback,
        boolean isRemovePadding, ActionHandler touchHelper) {
        if (isRemovePadding) {
            root.setPadding(0, 0, 0, 0);
        }
        isPaddingRemoved = isRemovePadding;
        this.callback = callback;
        this.touchHelper = touchHelper;
        iconView = root.findViewById(R.id.icon);
        titleView = root.findViewById(R.id.title);
        fakeIconView = root.findViewById(R.id.fake_icon);
        Context target = root.getContext();
        // Cells inside AddWebSiteActivity get the 24dp rectangle with a 12dp radius; elsewhere the
        // 38dp rectangle with a 38dp radius is used.
        if (target instanceof AddWebSiteActivity) {
            fakeIconView.setOutlineProvider(smallOutlineProvider);
        } else {
            fakeIconView.setOutlineProvider(iconOutlineProvider);
        }
        // Without this the outline would shape only the shadow, not the drawn tile.
        fakeIconView.setClipToOutline(true);
        titleView.setOnClickListener(this);
        shadowLayout = root.findViewById(R.id.shadow_layout);
        recyclerView = shadowLayout;
        shadowLayout.setOnClickListener(this);
        final View.OnLongClickListener longClickListener = new ItemPopup() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the press unconsumed, so the view's default long-press
                // handling continues.
                if (isRemovePadding || isCallbackLocked()) {
                    return false;
                }

                HomeItem item = itemData;
                if (item == null) {
                    return false;
                }
                // Only saved sites with info open the menu; other types still return true,
                // consuming the press with no effect.
                if (item.type == 2 && item.info != null) {
                    SearchFrequentInfo info = item.info;
                    if (info != null) {
                        HomepageStats.reportHometabPageClick("long_press_site", info.getWebUrl());
                    }
                    // The popup is shifted 136dp left and 22dp up from the cell's bottom-left
                    // corner.
                    int xoff = -ScreenUtil.getDimen(R.dimen.dp136);
                    // The cell stays selected while the menu shows. The DismissListener is built
                    // from this ItemPopup and reaches the cell through its holder field.
                    shadowLayout.setSelected(true);
                    Context context = root.getContext();
                    String url = itemData.info.getWebUrl();
                    SiteMenuPopup popup = new SiteMenuPopup(context, url, itemData, callback);
                    popup.setOnDismissListener(new DismissListener(this));
                    popup.showAsDropDown(root, xoff, -ScreenUtil.getDimen(R.dimen.dp22));
                }
                return true;
            }
        };
        // Title and shadow layout share one listener, so a long press on either opens the same
        // menu.
        shadowLayout.setOnLongClickListener(longClickListener);
        titleView.setOnLongClickListener(longClickListener);
    }

    /**
     * First hides the letter tile; each type branch then sets what it needs. Types other than 0, 2
     * and 3 leave the rest of the cell as it was.
     */
    public void bindData(final HomeItem item) {
        itemData = item;
        itemView.setVisibility(View.VISIBLE);
        int type = item.type;
        isCallbackLocked();
        fakeIconView.setVisibility(View.GONE);
        // span holds a drawable resource id for types 0 and 3.
        if (type == 0) {
            titleView.setText(null);
            iconView.setImageResource(item.span);
        } else if (type == 2) {
            SearchFrequentInfo info = item.info;
            // A type-2 item without info stops here, with the letter tile hidden.
            if (info == null) {
                return;
            }
            String realHost;
            String title = info.getTitle();
            realHost = info.getRealHost();
            // Falls back to the full URL when no host could be parsed, e.g. a URL without a
            // scheme.
            if (realHost == null || TextUtils.isEmpty(realHost)) {
                realHost = info.getWebUrl();

            }
            if (realHost.startsWith("http://")) {
                realHost = realHost.substring("http://".length());
            } else if (realHost.startsWith("https://")) {
                realHost = realHost.substring("https://".length());
            }
            if (realHost.startsWith("www.")) {
                realHost = realHost.substring("www.".length());
            }

            // The tile shows the first character of the title as is, or the first character of the
            // shortened host upper-cased. When both are empty, the title and tile text keep their
            // earlier values.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                fakeIconView.setText(title.substring(0, 1));
            } else if (!TextUtils.isEmpty(realHost)) {
                titleView.setText(realHost);
                if (!TextUtils.isEmpty(realHost)) {
                    fakeIconView.setText(realHost.substring(0, 1).toUpperCase());
                } else {
                    fakeIconView.setText("");
                }
            }
            // The letter tile stays visible as a placeholder until an icon loads.
            fakeIconView.setVisibility(View.VISIBLE);
            fakeIconView.setBackgroundColor(info.getBgColor());
            iconView.setImageDrawable(null);
            String iconUrl;
            // A stored icon URL wins; otherwise a URL containing "http" goes to the favicon
            // service; otherwise no icon is requested.
            if (!TextUtils.isEmpty(info.getIconUrl())) {
                iconUrl = info.getIconUrl();
            } else if (!TextUtils.isEmpty(info.getWebUrl()) && info.getWebUrl().contains("http")) {
                // No stored icon: ask the favicon service for the site's icon
                iconUrl = String
                    .format("https://t0.gstatic.com/faviconV2?client=SOCIAL&type=FAVICON&fallback_opts=TYPE,SIZE,URL&url=%s&size=64",
                        info.getWebUrl());
            } else {
                iconUrl = "";
            }

            if (!TextUtils.isEmpty(iconUrl)) {
                Glide
                    .with(iconView)
                    .load(iconUrl)
                    .transform(new RoundedCorners(ScreenUtil.getDimen(R.dimen.dp20)))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                            Target<Drawable> target, DataSource dataSource,
                            boolean isFirstResource) {
                            // Hides the letter tile once the real icon arrives; returning false
                            // lets Glide still put the drawable into iconView.
                            fakeIconView.setVisibility(View.GONE);

                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                            Target<Drawable> target, boolean isFirstResource) {
                            AppLogger.INSTANCE.d("WebsiteItemVIewHolder",
                                "onLoadFailed iconUrl:" + model);
                            // Returning false leaves failure handling to Glide, and the letter
                            // tile stays visible.
                            return false;
                        }
                    }).into(iconView);
            } else {
                // Cancels any load left from the cell's previous binding, so a late icon cannot
                // appear over this one.
                Glide.with(iconView).clear(iconView);
            }
        } else if (type == 3) {
            // Placeholder cell: an empty tile with its own background behind the add icon from
            // span.
            titleView.setText("");
            fakeIconView.setVisibility(View.VISIBLE);
            fakeIconView.setText("");
            fakeIconView.setBackgroundResource(R.drawable.bg_e3e7eb_20);
            iconView.setImageResource(item.span);
            // This is the same view as the shadowLayout field.
            View shadowLayout = itemView.findViewById(R.id.shadow_layout);
            shadowLayout.setBackgroundResource(R.drawable.add_site_placeholder_bg);
        }
    }

    @Override
    public void onClick(View view) {
        // Same guards as the long press: removed padding, a locked callback or no bound item end
        // the click.
        if (isPaddingRemoved) {
            return;
        }
        if (isCallbackLocked()) {
            return;
        }
        if (itemData == null) {
            return;
        }
        Context context = view.getContext();
        HomeItem item = itemData;
        int type = item.type;
        // Type 0 reports the web-icon click with an empty clickId and passes a null URI to
        // dispatchUri.
        if (type == 0) {
            if (!TextUtils.isEmpty(null)) {
                throw null;
            }
            StatEvent event = HomepageStats.buildEvent("home_tab_web_icon_click");
            if (!TextUtils.isEmpty("")) {
                event.add("url", "");
            }
            event.add("clickId", "");
            HomepageStats.send(event);
            Objects.requireNonNull(itemData);
            CacheFileHelper.Companion.dispatchUri(context, null);
        } else if (type == 2) {
            // Reports the navigation click, then opens the stored URL with source "home_function".
            SearchFrequentInfo info = item.info;
            if (info != null) {
                HomepageStats.reportHometabPageClick("navigation", info.getWebUrl());
                if (touchHelper != null) {
                    ActiveActivityHolder
                        .openUrl(context, itemData.info.getWebUrl(), "home_function");
                } else {
                    ActiveActivityHolder
                        .openUrl(context, itemData.info.getWebUrl(), "home_function");
                }
            }
        }
    }

    /**
     * Views are wired at once, so bindData can be called as soon as the holder exists.
     */
    public WebSiteItemViewHolder(@NonNull View itemView, ItemActionCallback callback,
        boolean isRemovePadding, ActionHandler touchHelper) {
        super(itemView);
        initViews(itemView, callback, isRemovePadding, touchHelper);
    }

    /**
     * Without an ActionHandler, the touchHelper field stays null.
     */
    public WebSiteItemViewHolder(@NonNull View itemView, ItemActionCallback callback,
        boolean isRemovePadding) {
        super(itemView);
        initViews(itemView, callback, isRemovePadding, null);
    }

    /**
     * The long press that opens a site cell's menu; the menu's dismiss listener reaches the cell
     * through it.
     */
    public abstract class ItemPopup implements View.OnLongClickListener {
        public final WebSiteItemViewHolder holder = WebSiteItemViewHolder.this;
    }
}
