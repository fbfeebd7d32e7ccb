/*
 * Lets the user rename a collected site and change its URL, then checks and saves the edit. start
 * puts the item in a static field and launches the screen. onCreate takes the item, clears the
 * field, fills the two edit fields and wires the title bar, text watchers and click listeners to
 * this activity. On save, onClick runs a chain of checks in which the first failure shows a toast
 * and reports its reason. A SiteItem that passes is changed in place and finished by
 * SaveSuccessCallback, at once or after UpdateSiteTask runs on the thread pool.
 */
package com.solvetia.mobile.search.website;

import app.bookmark.CollectionSiteItem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.android.billingclient.api.AppApiHelpers;

import com.wellenix.common.concurrent.XLThreadPool;
import com.solvetia.mobile.R;
import com.solvetia.mobile.base.view.BaseActivity;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.search.website.bean.WebsiteBaseInfoWrap;
import com.solvetia.mobile.search.website.view.DelEditEditText;

import app.collect.ClearNameClickListener;
import app.collect.ClearUrlClickListener;
import app.collect.CollectReport;
import app.collect.CollectionNameWatcher;
import app.collect.CollectionSiteWatcher;
import app.collect.SaveSuccessCallback;
import app.collect.SiteItem;
import app.collect.StatReporter;
import app.collect.TitleClickListener;
import app.collect.UrlClickListener;

import app.ui2.ToastHelper;
import app.resource2.FaviconLoader;
import app.util.AppLogger;
import app.ui.titlebar.TitleBar;
import website.collection.CollectWebsiteHelper;
import collection.UpdateSiteTask;
import website.dialog.LoadingDialog;

import core.ImageLoader;
import com.bumptech.glide.load.DecodeFormat;
import filter.ForbiddenCharSet;
import url.UrlUtils;
import analytics.Analytics;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Screen for editing the name and URL of one collected site. The item itself arrives through the
 * static pendingWebsite field, and only a WebsiteBaseInfoWrap built from it travels in the intent.
 * Made anew by the system, after a rotation or a process restore, the screen has no item and closes.
 */
@Deprecated
public class CollectionEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handoff slot between start and onCreate; it holds one item only, so a second start before
     * the first onCreate overwrites the first item.
     */
    public static CollectionSiteItem pendingWebsite;

    /**
     * The item being edited, taken from pendingWebsite in onCreate; a successful save writes the
     * new name and URL straight into it when it is a SiteItem.
     */
    public CollectionSiteItem website;
    public DelEditEditText nameEdit;
    public DelEditEditText siteEdit;
    public CollectWebsiteHelper collectHelper;
    /**
     * Parcelable built from the same item in start and read back from the "website_info_tag" extra
     * in onCreate.
     */
    public WebsiteBaseInfoWrap websiteInfo;
    public TitleBar titleBar;

    /**
     * Created on the first save that reaches the SiteItem branch and reused for later saves.
     */
    public LoadingDialog loadingDialog;

    public CollectionEditActivity() {
        // Shared helper; the save path caches the new URL through it and hands it to
        // UpdateSiteTask.
        collectHelper = CollectWebsiteHelper.getInstance();
    }

    /**
     * Switches the save text's enabled state and its colour: ui_base_blue when enabled,
     * ui_text_gray_light when not.
     */
    public static void setSaveEnabled(CollectionEditActivity editActivity, boolean enabled) {
        editActivity.titleBar.rightText.setEnabled(enabled);
        editActivity.titleBar.rightText.setTextColor(enabled ? editActivity.getResources().getColor(R.color.ui_base_blue) : editActivity.getResources().getColor(R.color.ui_text_gray_light));
    }

    /**
     * The item is passed through the static field rather than the intent, so opening the screen
     * any other way leaves onCreate with no item.
     */
    public static void start(Context context, CollectionSiteItem internetWeb) {
        pendingWebsite = internetWeb;
        WebsiteBaseInfoWrap infoWrap = new WebsiteBaseInfoWrap(internetWeb);
        Intent intent = new Intent(context, CollectionEditActivity.class);
        intent.putExtra("website_info_tag", infoWrap);
        context.startActivity(intent);
    }

    /**
     * Writes a fixed debug log line before showing the message as a long toast.
     */
    public final void showToast(String message) {
        AppLogger.INSTANCE.d("", "LoginRegisterToast--------------------------:");
        ToastHelper.showLongToast(message);
    }


    @Override
    public void onClick(View view) {
        // Back finishes first and then reports main or sub site; an item that is not a SiteItem
        // reports nothing.
        if (view.getId() == R.id.titlebar_left) {
            finish();
            if (this.website instanceof SiteItem) {
                if (((SiteItem) this.website).isMainSite()) {
                    CollectReport.reportEditPageClick("main_website", "back", "");
                    return;
                } else {
                    CollectReport.reportEditPageClick("sub_website", "back", "");
                    return;
                }
            }
            return;
        }
        if (view.getId() == R.id.titlebar_right) {
            // The click stat goes out before any check, so saves that fail validation are counted
            // too.
            StatReporter.reportClick("save");
            if (this.website instanceof SiteItem) {
                if (((SiteItem) this.website).isMainSite()) {
                    CollectReport.reportEditPageClick("main_website", "save", this.siteEdit.getText().toString());
                } else {
                    CollectReport.reportEditPageClick("sub_website", "save", this.siteEdit.getText().toString());
                }
            }
            String newUrl = this.siteEdit.getText().toString();
            String newName = this.nameEdit.getText().toString();
            // An empty or whitespace-only name fails here, and the character scan below is
            // skipped.
            boolean nameInvalid = TextUtils.isEmpty(newName.trim());
            if (!nameInvalid) {
                char[] chars = newName.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    char c = chars[i];
                    // a surrogate pair is skipped, as no supplementary character fits the char lookup
                    if (c >= '\ud800' && c <= '\udbff' && i + 1 < chars.length) {
                        i++;
                        continue;
                    }
                    if (ForbiddenCharSet.CHARS.contains(c)) {
                        nameInvalid = true;
                        break;
                    }
                }
            }
            // The checks run in order and only the first failure counts; each failure shows a
            // toast, reports the same text as the failure reason, and saves nothing.
            if (nameInvalid) {
                showToast("名称格式非法");
                StatReporter.reportSaveResult(false, "名称格式非法");
            } else if (FaviconLoader.isInvalidUrl(newName)) {
                showToast("名称过长");
                StatReporter.reportSaveResult(false, "名称过长");
            } else if (FaviconLoader.isInvalidUrl(newUrl)) {
                showToast("网址过长");
                StatReporter.reportSaveResult(false, "网址过长");
            } else if (!UrlUtils.UrlChecker.isUrl(newUrl) || UrlUtils.getUrlType(newUrl) == 1) {
                showToast("网址格式错误");
                StatReporter.reportSaveResult(false, "网址格式错误");
            } else {
                boolean collected = false;
                // A null list or an empty new URL leaves collected false, so no duplicate is
                // found.
                CopyOnWriteArrayList<String> collectedUrls = CollectWebsiteHelper.getInstance().urls;
                if (!TextUtils.isEmpty(newUrl) && collectedUrls != null) {
                    for (String url : collectedUrls) {
                        if (TextUtils.equals(url, newUrl)) {
                            collected = true;
                            break;
                        }
                    }
                }
                // A duplicate blocks the save only when it differs from the item's current URL.
                // With an item at a.com, typing an already collected b.com is rejected, while
                // keeping a.com and only renaming passes.
                if (collected && !TextUtils.equals(newUrl, this.website.getUrl())) {
                    showToast("当前网址已收藏");
                    StatReporter.reportSaveResult(false, "当前网址已收藏");
                } else if (this.website instanceof SiteItem) {
                    if (this.loadingDialog == null) {
                        this.loadingDialog = new LoadingDialog(this);
                    }
                    // Repeated taps while the dialog is up do not show it a second time.
                    if (!this.loadingDialog.isShowing()) {
                        this.loadingDialog.showLoading("正在保存");
                    }
                    SiteItem siteItem = (SiteItem) this.website;
                    SaveSuccessCallback callback = new SaveSuccessCallback(this, newUrl);
                    AppLogger.INSTANCE.d("CollectWebsiteHelperNew", "updateCollectionSite");
                    Analytics.getInstance();
                    // The item is updated in place before either save path runs.
                    siteItem.name = newName;
                    siteItem.url = newUrl;
                    this.collectHelper.cacheUrl(newUrl, true);
                    // sub sites are saved in the background, others complete at once
                    if ("sub".equals(siteItem.type)) {
                        // The return keeps callback.onSuccess below from also running;
                        // UpdateSiteTask receives the callback for the sub case.
                        XLThreadPool.Holder.INSTANCE.execute(new UpdateSiteTask(this.collectHelper, siteItem, callback));
                        return;
                    }
                    // Items that are not "sub" complete on the calling thread.
                    callback.onSuccess();
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_edit_website);

        // The static slot is cleared as soon as it is read, so a later launch that skips start
        // cannot pick up a stale item.
        this.website = pendingWebsite;
        pendingWebsite = null;
        if (this.website == null) {
            finish();
            return;
        }
        this.websiteInfo = getIntent().getParcelableExtra("website_info_tag");
        ImageView imageView = (ImageView) findViewById(R.id.website_icon);
        this.nameEdit = (DelEditEditText) findViewById(R.id.edit_name);
        this.siteEdit = (DelEditEditText) findViewById(R.id.edit_site);
        // The default icon shows until the icon URL loads. The load skips the memory cache and
        // uses browser_icon_default as placeholder, error and fallback image.
        imageView.setImageResource(R.drawable.website_icon_default_square);
        if (this.website != null && !TextUtils.isEmpty(this.website.getIconUrl())) {
            ImageLoader.with(this).asBitmap().load(this.website.getIconUrl())
                    .skipMemoryCache(true).format(DecodeFormat.DEFAULT)
                    .placeholder(R.drawable.browser_icon_default).error(R.drawable.browser_icon_default)
                    .fallback(R.drawable.browser_icon_default).centerCrop().into(imageView);
        }
        this.nameEdit.setText(this.website.getName());
        this.siteEdit.setText(this.website.getUrl());
        // For a main site the URL field is locked, so only the name can be edited.
        if ((this.website instanceof SiteItem) && ((SiteItem) this.website).isMainSite()) {
            this.siteEdit.setEditEnable(false);
        }
        // Puts the cursor at the end of the current name.
        this.nameEdit.setSelection(this.website.getName().length());

        // titlebar 内容
        if (this.titleBar == null) {
            this.titleBar = new TitleBar(this);
        }
        // titlebar
        this.titleBar.leftButton.setVisibility(View.VISIBLE);
        this.titleBar.leftText.setVisibility(View.GONE);
        // COMPLEX_UNIT_PX matches the pixel value getDimension returns.
        this.titleBar.leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_bar_text_size));
        this.titleBar.leftText.setTextColor(getResources().getColor(R.color.serach_hint_text_color_new));
        this.titleBar.rightIcon.setVisibility(View.GONE);
        this.titleBar.rightText.setVisibility(View.VISIBLE);

        this.titleBar.rightText.setText(R.string.batch_oper_save);
        this.titleBar.rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_bar_text_size));
        // Save starts out gray; setSaveEnabled later switches it between blue and light gray.
        this.titleBar.rightText.setTextColor(getResources().getColor(R.color.ui_text_gray));


        this.titleBar.titleText.setText(R.string.download_list_collection_edit);
        this.titleBar.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_bar_big_text_size));

        this.titleBar.rightText.setOnClickListener(this);
        this.titleBar.leftText.setOnClickListener(this);
        this.titleBar.leftButton.setOnClickListener(this);

        // The watchers and the click listeners below each receive this activity.
        this.nameEdit.editText.addTextChangedListener(new CollectionNameWatcher(this));
        this.siteEdit.editText.addTextChangedListener(new CollectionSiteWatcher(this));
        this.siteEdit.setClearListener(new ClearUrlClickListener(this));
        this.nameEdit.setClearListener(new ClearNameClickListener(this));
        this.nameEdit.setEditClickListener(new TitleClickListener(this));
        this.siteEdit.setEditClickListener(new UrlClickListener(this));
        if (this.website instanceof SiteItem) {
            if (((SiteItem) this.website).isMainSite()) {
                // The page-show event is tagged main_website or sub_website; an item that is not a
                // SiteItem reports no show event.
                StatEvent event = AppApiHelpers.statEvent("android_collect", "collect_edit_page_show");
                event.add("from", "main_website");
                CollectReport.reportCollectEvent(event);
                return;
            }
            StatEvent event = AppApiHelpers.statEvent("android_collect", "collect_edit_page_show");
            event.add("from", "sub_website");
            CollectReport.reportCollectEvent(event);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
