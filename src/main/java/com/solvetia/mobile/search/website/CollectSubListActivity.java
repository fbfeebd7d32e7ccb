/*
 * Shows the children of one collected site item as a list with batch selection and deletion. Its
 * data arrives through the static pendingData, which onCreate takes and clears, copying the item's
 * children into the adapter or leaving the adapter's list null when there are none. The intent's
 * key_data_type chooses the title and page key. enterEditMode and exitEditMode keep the title bar,
 * bottom delete bar, adapter flags and allSelected in step, and onSelectStateChanged updates the
 * title and select-all toggle as checks change.
 */
package com.solvetia.mobile.search.website;


import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AppApiHelpers;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solvetia.mobile.R;
import com.solvetia.mobile.base.view.BaseActivity;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.search.website.view.DlEditModelBottomBar;
import com.solvetia.mobile.xpan.widget.PullToRefreshHeaderView;
import com.solvetia.mobile.xpan.widget.XLRefreshFooter;
import com.solvetia.mobile.xpan.widget.XLRefreshHeader;

import app.collect.CollectReport;
import app.collect.DeleteConfirmListener;
import app.collect.SiteItem;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.util.AppLogger;
import app.stat.SearchReporter;
import app.ui.titlebar.TitleBar;
import app.util2.NumberUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollectSubListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    /**
     * Hand-off slot read once in onCreate and reset to null there, so a launch that does not set
     * it first leaves the adapter's siteList null.
     */
    public static SiteItem pendingData = null;
    public SublistAdatper adapter;
    public SiteItem collectionData;
    public DlEditModelBottomBar editBottomBar;
    public TitleBar titleBar;
    /**
     * True while the right text offers cancel-all; cleared on leaving edit mode and recomputed
     * from the checks by onSelectStateChanged.
     */
    public boolean allSelected = false;
    public boolean editMode = false;
    /**
     * 1 for collected websites and 0 for follows, read from the intent with 1 as default; only 1
     * shows the edit icon in the title bar.
     */
    public int dataType;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public String title;

    /**
     * Set only for data types 0 and 1; any other type leaves it and title null, which makes
     * statPath start with "null/".
     */
    public String pageKey;
    public String statPath;

    /**
     * Swaps the back arrow for a Cancel text and the edit icon for a Select all text, shows the
     * bottom bar, then has setEditMode clear the adapter's checks and reports the check click.
     */
    public void enterEditMode() {
        this.titleBar.leftButton.setVisibility(View.GONE);
        this.titleBar.leftText.setVisibility(View.VISIBLE);
        this.titleBar.leftText.setText(R.string.cancel);
        this.titleBar.rightIcon.setVisibility(View.GONE);
        this.titleBar.rightText.setVisibility(View.VISIBLE);
        this.titleBar.rightText.setText(R.string.batch_oper_select_all);
        this.titleBar.titleText.setText(R.string.download_list_select_title);
        // Set before setEditMode, so that call only changes the adapter's flag and checks.
        this.editMode = true;
        this.editBottomBar.updateDeleteState(0);
        this.editBottomBar.setVisibility(View.VISIBLE);
        setEditMode(true);
        StatEvent e = AppApiHelpers.statEvent("browser_an_search",
                "search_collect_subsites_click");
        e.add("clickid", "check");
        SearchReporter.reportEvent(e);
    }

    /**
     * Restores the browse-state title bar first, then clears both flags and the adapter's checks
     * and hides the bottom bar.
     */
    public void exitEditMode() {
        resetTitleBar();
        this.editMode = false;
        this.allSelected = false;
        setEditMode(false);
        this.editBottomBar.setVisibility(View.GONE);
    }

    /**
     * Creates the title bar on first use and puts it in browse state: back arrow and title shown,
     * both text buttons hidden with their default labels, and the edit icon visible only for
     * dataType 1. Runs from onCreate once title is set and again on each exit from edit mode,
     * re-registering this activity as click listener for all four controls each time.
     */
    public final void resetTitleBar() {
        if (this.titleBar == null) {
            this.titleBar = new TitleBar(this);
        }
        this.titleBar.leftButton.setVisibility(View.VISIBLE);
        this.titleBar.leftText.setVisibility(View.GONE);
        // getDimension already returns pixels.
        this.titleBar.leftText
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_bar_text_size));
        this.titleBar.leftText
                .setTextColor(getResources().getColor(R.color.serach_hint_text_color_new));
        if (this.dataType == 1) {
            this.titleBar.rightIcon.setVisibility(View.VISIBLE);
        } else {
            this.titleBar.rightIcon.setVisibility(View.GONE);
        }
        this.titleBar.rightIcon.setImageResource(R.drawable.ui_ic_edit_small);
        this.titleBar.rightText.setVisibility(View.GONE);
        this.titleBar.rightText.setText(R.string.batch_oper_choose);
        this.titleBar.rightText
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_bar_text_size));
        this.titleBar.rightText
                .setTextColor(getResources().getColor(R.color.serach_hint_text_color_new));
        this.titleBar.titleText.setText(this.title);
        this.titleBar.titleText
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_bar_text_size));
        this.titleBar.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        this.titleBar.rightIcon.setOnClickListener(this);
        this.titleBar.rightText.setOnClickListener(this);
        this.titleBar.leftText.setOnClickListener(this);
        this.titleBar.leftButton.setOnClickListener(this);
    }

    /**
     * The select-all text is enabled in the normal color only when the adapter holds at least one
     * row; with no adapter or zero rows it is greyed and disabled.
     */
    public final void updateSelectAllButton() {
        boolean hasItems = true;
        SublistAdatper sublistAdatper = this.adapter;
        if (sublistAdatper == null || sublistAdatper.getItemCount() <= 0) {
            hasItems = false;
        }
        if (hasItems) {
            this.titleBar.rightText
                    .setTextColor(getResources().getColor(R.color.serach_hint_text_color_new));
            this.titleBar.rightText.setEnabled(true);
            return;
        }
        this.titleBar.rightText
                .setTextColor(getResources().getColor(R.color.common_title_disable_btn_color));
        this.titleBar.rightText.setEnabled(false);
    }

    /**
     * Syncs the activity and adapter edit flags and calls setAllChecked(false) in both directions;
     * the adapter redraws here only when its own flag changed.
     */
    public void setEditMode(boolean enabled) {
        if (this.editMode != enabled) {
            this.editMode = enabled;
        }
        SublistAdatper sublistAdatper = this.adapter;
        if (sublistAdatper != null) {
            boolean modeChanged = false;
            if (sublistAdatper.editMode != enabled) {
                sublistAdatper.editMode = enabled;
                modeChanged = true;
            }
            if (!enabled) {
                sublistAdatper.setAllChecked(false);
            } else {
                sublistAdatper.setAllChecked(false);
            }
            if (modeChanged) {
                sublistAdatper.notifyDataSetChanged();
            }
        }
    }

    /**
     * Takes the adapter's checked items: a non-empty list puts its count in the title, so three
     * checked rows give the selected-file text with "3", while an empty one restores the select
     * title. allSelected and the toggle label then follow whether every row of siteList is
     * checked, which is only tested with the adapter in edit mode; an empty but non-null list
     * counts as all selected.
     */
    public void onSelectStateChanged(List<SiteItem> checkedItems) {
        AppLogger.instance.d("CollectSubListActivity", "onCAHFragmentSelectStateChanged  ");
        if (checkedItems.size() > 0) {
            this.titleBar.titleText.setText(
                    getResources().getString(R.string.download_list_selected_file, String.valueOf(checkedItems.size())));
            this.editBottomBar.updateDeleteState(8);
        } else {
            this.editBottomBar.updateDeleteState(0);
            this.titleBar.titleText.setText(R.string.download_list_select_title);
        }
        SublistAdatper sublistAdatper = this.adapter;
        boolean allChecked = false;
        if (sublistAdatper != null && sublistAdatper.editMode) {
            List<SiteItem> siteList = sublistAdatper.siteList;
            // All items count as selected only when the list exists and every item is checked
            boolean everyChecked = siteList != null;
            if (siteList != null) {
                Iterator<SiteItem> it = siteList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (!it.next().checked) {
                        everyChecked = false;
                        break;
                    }
                }
            }
            allChecked = everyChecked;
        }
        if (allChecked) {
            this.allSelected = true;
            this.titleBar.rightText.setText(R.string.batch_oper_cancle_select_all);
            return;
        }
        this.allSelected = false;
        this.titleBar.rightText.setText(R.string.batch_oper_select_all);
    }

    /**
     * Only logs and ends the refresh; no data is reloaded.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        AppLogger.instance.d("CollectSubListActivity", "onRefresh");
        this.refreshLayout.finishRefresh();
    }

    /**
     * Back leaves edit mode first; only a back press outside edit mode closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (this.editMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The left arrow closes the screen and the left text leaves edit mode, both reported as
     * cancel. The right text and icon share a case: outside edit mode they enter it; inside they
     * flip between select all and clear all, changing checks only when the adapter is in edit mode
     * but re-running onSelectStateChanged either way, which may set allSelected back from the real
     * checks.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left:
                finish();
                CollectReport.reportSubsiteDetailClick("cancel", this.pageKey);
                return;
            case R.id.titlebar_left_tv:
                exitEditMode();
                CollectReport.reportSubsiteDetailClick("cancel", this.pageKey);
                return;
            case R.id.titlebar_right:
            case R.id.titlebar_right_iv:
                if (this.editMode) {
                    if (this.allSelected) {
                        this.allSelected = false;
                        this.titleBar.rightText.setText(R.string.batch_oper_select_all);
                        SublistAdatper sublistAdatper = this.adapter;
                        if (sublistAdatper != null) {
                            if (sublistAdatper.editMode) {
                                sublistAdatper.setAllChecked(false);
                                sublistAdatper.notifyDataSetChanged();
                            }
                            onSelectStateChanged(this.adapter.getCheckedItems());
                        }
                    } else {
                        this.allSelected = true;
                        this.titleBar.rightText.setText(R.string.batch_oper_cancle_select_all);
                        SublistAdatper sublistAdatper = this.adapter;
                        if (sublistAdatper != null) {
                            if (sublistAdatper.editMode) {
                                sublistAdatper.setAllChecked(true);
                                sublistAdatper.notifyDataSetChanged();
                            }
                            onSelectStateChanged(this.adapter.getCheckedItems());
                        }
                    }
                } else {
                    enterEditMode();
                }
                // Reported as edit for entering edit mode and for both select-all directions.
                CollectReport.reportSubsiteDetailClick("edit", this.pageKey);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.instance.d("CollectSubListActivity", "onCreate");
        setContentView(R.layout.activity_collect_sub_list);
        // Taking the item and clearing the static means a later instance never picks up this item
        // again.
        this.collectionData = pendingData;
        pendingData = null;
        Intent relateIntent = getIntent();

        // A missing extra gives 1; values other than 0 and 1 leave title and pageKey null.
        dataType = relateIntent.getIntExtra("key_data_type", 1);
        if (this.dataType == 1) {
            this.title = getResources().getString(R.string.my_collection_web);
            this.pageKey = "site_sub_list";
        } else if (dataType == 0) {
            this.title = getResources().getString(R.string.follow_list);
            this.pageKey = "follow_sub_list";
        }
        // For type 1 opened with from "home" this gives "site_sub_list/home"; a missing from extra
        // gives "site_sub_list/null".
        this.statPath = this.pageKey + "/" + getIntent().getStringExtra("from");
        // Runs after title is set, since resetTitleBar copies it into the title text.
        resetTitleBar();
        this.editBottomBar = (DlEditModelBottomBar) findViewById(R.id.bottom_operate_view);
        this.editBottomBar.deleteView.setVisibility(View.VISIBLE);
        this.editBottomBar.setEditModelBarListener(new DeleteConfirmListener(this));
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        this.refreshLayout.setEnableLoadMore(true);
        this.refreshLayout.setEnableRefresh(true);
        XLRefreshHeader xLRefreshHeader = new XLRefreshHeader(this, null);
        this.refreshLayout.setRefreshHeader(xLRefreshHeader, -1,
                PullToRefreshHeaderView.wrapHeight);
        this.refreshLayout.setRefreshFooter(new XLRefreshFooter(this));
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setOnLoadMoreListener(this);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new SublistAdatper(this, this.dataType, this.statPath);
        this.recyclerView.setAdapter(this.adapter);
        SublistAdatper sublistAdatper = this.adapter;
        SiteItem collectionData = this.collectionData;
        sublistAdatper.currentSite = collectionData;
        // The children are copied into a CopyOnWriteArrayList, so removing rows from siteList
        // leaves currentSite.children unchanged and iterating it sees a snapshot.
        if (collectionData == null || NumberUtil
                .isNullOrEmpty(sublistAdatper.currentSite.children)) {
            sublistAdatper.siteList = null;
        } else {
            sublistAdatper.siteList = new CopyOnWriteArrayList<>(sublistAdatper.currentSite.children);
        }
        // The adapter's back-reference to this activity refreshes the select-all state now that
        // the row count is known; requireNonNull throws if that reference is missing.
        CollectSubListActivity collectSubListActivity = sublistAdatper.activity;
        Objects.requireNonNull(collectSubListActivity);
        AppLogger.instance.d("CollectSubListActivity", "onDataChanged");
        collectSubListActivity.updateSelectAllButton();
        sublistAdatper.notifyDataSetChanged();
        StatEvent event = AppApiHelpers.statEvent("android_collect", "collect_sub_website_detail_page_show");
        event.add("from", this.pageKey);
        CollectReport.reportCollectEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.instance.d("CollectSubListActivity", "onResume");
        // Rebinds every row each time the screen comes back to the foreground.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Only logs and ends the load; no further rows are loaded.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        AppLogger.instance.d("CollectSubListActivity", "onLoadMore");
        this.refreshLayout.finishLoadMore();
    }
}
