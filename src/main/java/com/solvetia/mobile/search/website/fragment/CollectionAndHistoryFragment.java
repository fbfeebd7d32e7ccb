/*
 * Shows one tab of saved websites or browsing history in a list and keeps it in step with the
 * database and app-wide events. loadData picks a loader by page type: initCollectionData builds
 * main sites with their sub sites from the collection store, while initHistoryData and
 * searchHistory build history lists. Each loader hands its list to mainHandler as a message, 1 for
 * collections and 2 for history; handleMessage feeds the adapter and chooses between the list,
 * empty, sync-tip, error and privacy views, then reports the show event once. Edit mode, selection
 * and deletion go through the adapter and report back via tabCallback and the host activity, and a
 * finished collection delete triggers a reload through a follow event. LiveEventBus channels and
 * view-model LiveData registered in onCreate drive later reloads.
 */
package com.solvetia.mobile.search.website.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AppApiHelpers;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.uikit.widget.ErrorBlankView;
import com.solvetia.mobile.R;
import com.solvetia.mobile.base.widget.SimpleLoadingView;
import com.solvetia.mobile.greendao.HistoryWebsiteInfoDao;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.search.website.CollectionAndHistoryViewModel;
import com.solvetia.mobile.search.website.DownloadCenterTabBaseFragment;
import com.solvetia.mobile.search.website.DownloadTabWebsiteActivity;
import com.solvetia.mobile.search.website.WebsiteHistoryActivity;
import com.solvetia.mobile.search.website.connection.ClearInvalidWebsiteDialogFragment;
import com.solvetia.mobile.search.website.connection.ClearInvalidWebsiteViewModel;
import com.solvetia.mobile.search.website.connection.CollectWebsiteViewModel;
import com.solvetia.mobile.search.website.view.CollectionUserSyncTipBottomView;
import com.solvetia.mobile.search.website.view.CollectionUserSyncTipView;
import com.solvetia.mobile.search.website.view.PrivacyEmptyView;
import com.solvetia.mobile.search.website.view.SearchHistoryEmptyView;
import com.solvetia.mobile.search.website.viewholder.WebsiteCardItemViewAdapter;
import com.solvetia.mobile.search.widget.PullToRefreshHeaderView;
import com.solvetia.mobile.search.widget.XRecyclerView;
import com.solvetia.mobile.xpan.widget.XLRefreshFooter;
import com.solvetia.mobile.xpan.widget.XLRefreshHeader;

import app.bookmark.CollectionSiteItem;
import app.bookmark.CollectWebsiteUtils;
import app.bookmark.DatabaseHolder;
import app.bookmark.HistoryWebsiteInfo;
import app.bookmark.WebsiteHistoryHelper;

import app.collect.CollectReport;
import app.collect.DeleteTask;
import app.collect.SiteItem;
import app.collect.StatReporter;
import app.collect.WebsiteCardListener;
import app.collect.WebsiteSelectionListener;
import app.collect.WebsiteUtils;

import app.collection.CollectSitesObserver;
import app.collection.CollectionRefreshListener;
import app.collection.ClearCardRunnable;
import app.collection.FavoriteDetectClickListener;
import app.collection.QueryWebsitesCallback;
import app.collection.ReloadItemRunnable;
import app.collection.RedirectCloseObserver;
import app.collection.RefreshAfterSuccessCallback;
import app.collection.SearchDownloadClickListener;
import app.collection.TouchBlockListener;

import app.account.AccountUtil;
import website.collection.WebsiteHelper;


import app.util2.MainHandler;
import app.util2.NumberUtil;

import website.dialog.CheckWebsiteDialog;
import website.dialog.LoadingDialog;

import redirect.CollectionSite;
import app.website.dialog.WebsiteConnectTask;
import app.event.WebsiteFollowEvent;

import app.account.AccountUtil;

import org.greenrobot.greendao.query.QueryBuilder;

import app.stat.SearchReporter;

import website.collection.BookmarkApi;
import website.collection.CollectWebsiteHelper;
import website.collection.DeleteItemsTask;

import app.util.AppLogger;
import app.util.NetworkUtil;
import app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Implements WebsiteSelectionListener so the adapter can report selection changes, which are
 * forwarded to tabCallback.
 */
public class CollectionAndHistoryFragment extends DownloadCenterTabBaseFragment implements WebsiteSelectionListener {
    public static final int FLAG_NONE = 0;

    /**
     * Selects what the tab loads and how results are shown; parseArguments overwrites it from the
     * "page_type" argument, so 2000 only stays when no arguments are set. 1000 loads collections,
     * 1001 and 1002 load history, and loadData loads nothing for any other value.
     */
    public int pageType = 2000;

    /**
     * Statistics source, rebuilt by parseArguments as the tab name, a slash and the raw "from"
     * argument.
     */
    public String from;

    /**
     * Tab name chosen from the page type and used as the prefix of from.
     */
    public String fromTab;

    public View rootView;

    public XRecyclerView recyclerView;

    public ErrorBlankView errorBlankView;

    public SearchHistoryEmptyView emptyView;

    public PrivacyEmptyView privacyEmptyView;

    public SimpleLoadingView loadingView;

    public WebsiteCardItemViewAdapter adapter;

    /**
     * Volatile because the loaders write these flags on a background thread while the main thread
     * reads them for empty views, sync views and reports.
     */
    public volatile boolean hasHistoryData;

    public volatile boolean hasCollectionData;

    public CheckWebsiteDialog deleteDialog;

    public ClearInvalidWebsiteDialogFragment clearInvalidDialog;

    public LoadingDialog deletingDialog;

    /**
     * The running link check; cancelCheckTask cancels it and clears the field so the next check
     * starts fresh.
     */
    public WebsiteConnectTask checkTask;

    /**
     * How many links the running check has probed so far.
     */
    public int checkedCount;

    /**
     * The links the last check found invalid, which the clear dialog offers to delete.
     */
    public List<CollectionSiteItem> invalidWebsites;

    /**
     * Optional host callback told about selection changes and, for pages outside 2000 and 2001,
     * about data changes; every use checks it for null.
     */
    public TabCallback tabCallback;

    /**
     * Shared with the host activity because onAttach scopes it to the activity; its collection and
     * history counts are observed in onCreate.
     */
    public CollectionAndHistoryViewModel viewModel;

    public CollectionUserSyncTipView syncTipView;

    public CollectionUserSyncTipBottomView syncBottomView;

    public TextView clearInvalidView;

    /**
     * Set from the collection message in the 2000/2001 branch of mainHandler: true when the
     * delivered list is non-empty.
     */
    public boolean isCollectionCardShow;

    public boolean isHistoryCardShow;

    public ClearInvalidWebsiteViewModel clearInvalidViewModel;

    public CollectWebsiteViewModel collectWebsiteViewModel;

    public int itemPosition;

    // 云同步
    public CollectWebsiteHelper syncManager = CollectWebsiteHelper.getInstance();

    public SmartRefreshLayout refreshLayout;

    /**
     * Last value passed to setUserVisibleHint; reportShowIfReady needs it true before reporting.
     */
    public boolean isVisibleToUser;

    /**
     * Latches after the first show report so each fragment instance reports at most once.
     */
    public boolean hasReported = false;

    /**
     * True until the first onResume, which loads data; later resumes only rebind the adapter.
     * onCreate sets it back to true.
     */
    public boolean firstResume = true;

    /**
     * Edit state kept across setEditing calls and passed to the adapter; reset to false in
     * onDestroy.
     */
    public boolean isEditing;

    /**
     * Reloads the whole list after a sync-finish event; the result code is only logged, so a
     * failed sync also reloads.
     */
    public final Observer<BookmarkApi.ResultHolder> collectSyncObserver = new Observer<BookmarkApi.ResultHolder>() {
        @Override
        public void onChanged(BookmarkApi.ResultHolder resultHolder) {
            AppLogger.logger.d("CollectionAndHistoryFragment", "EVENT_COLLECT_SYNC_FINISH, onChanged, ret : " + resultHolder.code);
            loadData();
        }
    };

    /**
     * Hands the adapter a fresh copy of its own list after a remove-finish event, which makes it
     * rebind without reading the database.
     */
    public final Observer<BookmarkApi.ResultHolder> collectRemoveObserver = new Observer<BookmarkApi.ResultHolder>() {
        @Override
        public void onChanged(BookmarkApi.ResultHolder resultHolder) {
            AppLogger.logger.d("CollectionAndHistoryFragment", "EVENT_COLLECT_REMOVE_FINISH, onChanged, ret : " + resultHolder.code);
            adapter.setData(new ArrayList<>(adapter.dataList));
        }
    };

    public final Observer<WebsiteFollowEvent> followObserver = new Observer<WebsiteFollowEvent>() {
        @Override
        public void onChanged(WebsiteFollowEvent websiteFollowEvent) {

            AppLogger.logger.d("CollectionAndHistoryFragment", "itemFollowObserver type= " + websiteFollowEvent.type + " pageType=" + pageType);
            List<CollectionSiteItem> items = websiteFollowEvent.items;
            // Type 1 stamps the first item's collect time with now, type 2 clears it to 0, and
            // type 3 reloads everything; types 1 and 2 use only the first item and ignore a null
            // or empty list, and other types do nothing.
            switch (websiteFollowEvent.type) {
                case 1: //Follow单条，用于新收藏，需要放入adpater
                    if (!NumberUtil.isNullOrEmpty(items)) {
                        adapter.followWebsite(items.get(0), System.currentTimeMillis());
                    }
                    break;
                case 2: //取消follow,清除adapter中的collectTime
                    if (!NumberUtil.isNullOrEmpty(items)) {
                        adapter.followWebsite(items.get(0), 0L);
                    }
                    break;
                case 3:
                    loadData();
                    break;
            }
        }
    };

    public final Observer<WebsiteFollowEvent> followUpdateObserver = new Observer<WebsiteFollowEvent>() {
        @Override
        public void onChanged(WebsiteFollowEvent websiteFollowEvent) {
            if (websiteFollowEvent != null) {
                // Forwards bus events into the view model's collect result, so they reach
                // followObserver through the distinctUntilChanged filter set up in onCreate; a
                // null event is dropped.
                collectWebsiteViewModel.getCollectResult().postValue(websiteFollowEvent);
                AppLogger.logger.d("CollectionAndHistoryFragment", "EVENT_FOLLOW_WEBSITE_UPDATE, onChanged, ret : " + websiteFollowEvent.items.size());
            }
        }
    };

    /**
     * Sync taps from the tip view and the bottom card only log.
     */
    public View.OnClickListener syncClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLogger.logger.d("CollectionAndHistoryFragment", "mSyncClickListener onClick");
        }
    };

    public WebsiteCardListener cardListener = new CardItemCallback(this);

    /** The cards' listener: it carries the fragment, which reloads after a card's change. */
    public static final class CardItemCallback implements WebsiteCardListener {
        public final CollectionAndHistoryFragment fragment;

        public CardItemCallback(CollectionAndHistoryFragment fragment) {
            this.fragment = fragment;
        }
    }

    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retries the load only with a network connection; otherwise the tap does nothing and
            // the error view stays.
            if (NetworkUtil.isNetworkConnected()) {
                loadData();
            }
        }
    };

    /**
     * Main-thread end of every loader: msg.what 1 carries a collection list and 2 a history list.
     * onDestroy drops the messages still queued at that moment.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A null message or a non-list payload skips all view updates but still reaches
            // reportShowIfReady at the end.
            if (msg != null && msg.obj instanceof List) {
                List<CollectionSiteItem> websiteBaseInfos = (List<CollectionSiteItem>) msg.obj;
                AppLogger.logger.d("CollectionAndHistoryFragment", "mWebsiteBaseInfos : " + websiteBaseInfos);
                // Pages 2000 and 2001 only update the adapter and flags by message type; every
                // other page type takes the else branch, which also drives the refresh layout, the
                // empty view and tabCallback.
                if (pageType == 2000 || pageType == 2001) {
                    AppLogger.logger.d("CollectionAndHistoryFragment", "mPageType ALL_PAGE || COL_HIS_PAGE");
                    if (msg.what == 1) {
                        isCollectionCardShow = !NumberUtil.isNullOrEmpty(websiteBaseInfos);
                        if (isCollectionCardShow) {
                            // Throws a NullPointerException when no account instance exists; the
                            // instance itself is not used.
                            Objects.requireNonNull(AccountUtil.getInstance());
                        }
                        clearInvalidView.setVisibility(View.GONE);
                        AppLogger.logger.d("CollectionAndHistoryFragment", "isCollectionCardShow : " + isCollectionCardShow);
                        adapter.setData(websiteBaseInfos);
                    } else if (msg.what == 2) {
                        isHistoryCardShow = !NumberUtil.isNullOrEmpty(websiteBaseInfos);
                        AppLogger.logger.d("CollectionAndHistoryFragment", "isHistoryCardShow : " + isHistoryCardShow);

                        // Mirrors isHistoryCardShow; the hosting history activity is told whether
                        // history exists.
                        hasHistoryData = !NumberUtil.isNullOrEmpty(websiteBaseInfos);
                        if (getActivity() instanceof WebsiteHistoryActivity) {
                            ((WebsiteHistoryActivity) getActivity()).updateEmptyState(hasHistoryData);
                        }
                        adapter.setData(websiteBaseInfos);
                    }
                } else {
                    // Ends any pull-to-refresh in progress before the new list is shown.
                    refreshLayout.finishRefresh();
                    adapter.setData(websiteBaseInfos);
                    String logInfo = "addAllData complete, mPageType : " + pageType;
                    AppLogger.logger.d("CollectionAndHistoryFragment", logInfo);

                    if (!NumberUtil.isNullOrEmpty(websiteBaseInfos)) {
                        Objects.requireNonNull(AccountUtil.getInstance());
                    }
                    clearInvalidView.setVisibility(View.GONE);

                    // 通知activity更新编辑所有、清空按钮状态
                    boolean isEmpty = NumberUtil.isNullOrEmpty(websiteBaseInfos);
                    if (getActivity() instanceof WebsiteHistoryActivity) {
                        ((WebsiteHistoryActivity) getActivity()).updateEmptyState(isEmpty);
                    }

                    // 显示空布局
                    if (!isEmpty) {
                        // Refresh and load-more end up disabled in both branches.
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.setEnableLoadMore(false);

                        emptyView.setVisibility(View.GONE);
                    } else {
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.setEnableLoadMore(false);
                        // The empty view is only filled in when hosted by WebsiteHistoryActivity;
                        // its cannotAccess flag picks the image, the text and whether the action
                        // button shows.
                        if (getActivity() instanceof WebsiteHistoryActivity) {
                            boolean cannotAccess = ((WebsiteHistoryActivity) getActivity()).cannotAccess;
                            if (cannotAccess) {
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.getMBinding().emptyImage.setImageResource(R.drawable.im_default_cannotaccess);
                                emptyView.getMBinding().actionButton.setVisibility(View.VISIBLE);
                                emptyView.getMBinding().emptyText.setText(emptyView.getContext().getString(R.string.empty_data_hint));
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.getMBinding().emptyImage.setImageResource(R.drawable.im_default_nohistory);
                                emptyView.getMBinding().actionButton.setVisibility(View.GONE);
                                emptyView.getMBinding().emptyText.setText(emptyView.getContext().getString(R.string.no_history));
                            }
                        }
                    }

                    if (tabCallback != null) {
                        tabCallback.onDataChanged(3);
                    }
                }
                // Loading is hidden for any list payload, empty or not.
                loadingView.hideLoading();

                String logInfo = "handleMessage   mHasHistoryData   " + hasHistoryData + "   mHasCollectionData  " + hasCollectionData + "       mType   " + pageType;
                AppLogger.logger.d("CollectionAndHistoryFragment", logInfo);
                // Runs after the flags above are set, so the sync and error views reflect the new
                // data.
                updateCloudSyncState();
            } else {
                AppLogger.logger.d("CollectionAndHistoryFragment", "msg not list");
            }
            // Runs for every message, list or not, so the first load that finds the tab visible
            // sends its show report.
            reportShowIfReady();
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Scoped to the activity, so every fragment of the same activity gets the same view model
        // instance.
        viewModel = new ViewModelProvider(getActivity()).get(CollectionAndHistoryViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLogger.logger.d("CollectionAndHistoryFragment", "onCreate");
        super.onCreate(savedInstanceState);

        // Must run before the adapter is built, because the adapter receives pageType and the
        // prefixed from value.
        parseArguments();
        firstResume = true;
        adapter = new WebsiteCardItemViewAdapter(getContext(), pageType, this, from, viewModel);
        adapter.listener = cardListener;
        // Marks the adapter as living inside the download tab activity.
        if (getActivity() instanceof DownloadTabWebsiteActivity) {
            adapter.downloadTab = true;
        }

        // 实现删除状态的保持
        setEditing(isEditing);

        // These observers are tied to this fragment's lifecycle.
        viewModel.collectionCount.observe(this, new RedirectCloseObserver(this));
        viewModel.historyCount.observe(this, new CollectSitesObserver(this));
        clearInvalidDialog = new ClearInvalidWebsiteDialogFragment();
        // Scoped to this fragment, unlike viewModel, so these two view models are not shared with
        // other tabs.
        clearInvalidViewModel = new ViewModelProvider(this).get(ClearInvalidWebsiteViewModel.class);
        collectWebsiteViewModel = new ViewModelProvider(this).get(CollectWebsiteViewModel.class);

        clearInvalidViewModel.resultEvent.observe(this, new Observer<List<CollectionSiteItem>>() {
            @Override
            public void onChanged(@Nullable List<CollectionSiteItem> selectedList) {
                // Re-enables the clear button whatever the result; a null list deletes nothing.
                clearInvalidView.setEnabled(true);
                if (selectedList != null) {
                    deleteCollections(selectedList);
                }
            }
        });

        // Observed with this fragment as owner, so delivery stops once it is destroyed; onDestroy
        // also removes three of these four bus observers explicitly.
        LiveEventBus.get("event_collect_sync_finish", BookmarkApi.ResultHolder.class).observe(this, collectSyncObserver);
        LiveEventBus.get("event_collect_remove_finish", BookmarkApi.ResultHolder.class).observe(this, collectRemoveObserver);
        LiveEventBus.get("event_follow_website_update", WebsiteFollowEvent.class).observe(this, followUpdateObserver);
        // distinctUntilChanged drops a result equal to the previous one, so posting the same
        // follow event twice fires followObserver once.
        LiveData<WebsiteFollowEvent> followLiveData = Transformations.distinctUntilChanged(collectWebsiteViewModel.getCollectResult());
        followLiveData.observe(this, followObserver);
        // Any event on this channel reloads from the database, whatever it carries.
        LiveEventBus.get("EVENT_RELOAD_DATA_FROM_DB").observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                loadData();
            }
        });
        // Read by updateCloudSyncView to decide whether an empty history page shows the privacy
        // view.
        websiteHelper = WebsiteHelper.getInstance();
    }

    public WebsiteHelper websiteHelper;

    /**
     * The factory that sets both argument keys read back by parseArguments.
     */
    public static CollectionAndHistoryFragment newInstance(int pageType, String from) {
        CollectionAndHistoryFragment collectionAndHistoryFragment = new CollectionAndHistoryFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("page_type", pageType);
        bundle.putString("from", from);
        collectionAndHistoryFragment.setArguments(bundle);
        return collectionAndHistoryFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up here; methods that touch clearInvalidView, emptyView or
        // refreshLayout without a null check need this to have run.
        rootView = inflater.inflate(R.layout.fragment_collection_and_history, container, false);
        recyclerView = rootView.findViewById(R.id.website_recycler_view);
        refreshLayout = rootView.findViewById(R.id.refresh);
        refreshLayout.setEnableRefresh(false);

        // Uses the layout manager declared below, which drops index errors during layout.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(adapter);

        emptyView = rootView.findViewById(R.id.empty_data_view);
        loadingView = rootView.findViewById(R.id.loading_view);
        // Loading stays visible until mainHandler or updateCloudSyncView hides it; the touch
        // listener sits on the loading view while it covers the list.
        loadingView.showLoading();
        loadingView.setOnTouchListener(new TouchBlockListener(this));
        errorBlankView = rootView.findViewById(R.id.ev_error);
        syncTipView = rootView.findViewById(R.id.cloud_sync_page);

        // Only page 1001 gets a refresh header, footer and listener, yet both refresh and
        // load-more start disabled and the handler keeps them so.
        if (pageType == 1001) {
            refreshLayout.setRefreshHeader(new XLRefreshHeader(getContext(), null), -1, PullToRefreshHeaderView.wrapHeight);
            refreshLayout.setRefreshFooter(new XLRefreshFooter(getContext()));
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshLoadMoreListener(new CollectionRefreshListener(this));
        }

        // The error view's button retries through retryClickListener; the view stays hidden until
        // updateCloudSyncView shows it and replaces the action.
        errorBlankView.setActionButton(getString(R.string.refresh), retryClickListener);
        errorBlankView.setVisibility(View.GONE);
        syncTipView.setVisibility(View.GONE);
        syncTipView.setSyncClickListener(syncClickListener);
        syncBottomView = rootView.findViewById(R.id.cloud_sync_bottom_card);
        syncBottomView.setSyncClickListener(syncClickListener);
        clearInvalidView = (TextView) rootView.findViewById(R.id.clear_invalid_website);
        privacyEmptyView = (PrivacyEmptyView) rootView.findViewById(R.id.privacy_empty_view);
        // Tapping clear starts the invalid-link check through FavoriteDetectClickListener.
        clearInvalidView.setOnClickListener(new FavoriteDetectClickListener(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        AppLogger.logger.d("CollectionAndHistoryFragment", "onDestroy");
        // Drops loader results still queued, so handleMessage does not run them against views of a
        // fragment being destroyed.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();

        isEditing = false;
        // The owner-bound observers would stop on destroy anyway; these removals end delivery on
        // the three bus channels right here.
        LiveEventBus.get("event_collect_sync_finish", BookmarkApi.ResultHolder.class).removeObserver(collectSyncObserver);
        LiveEventBus.get("event_collect_remove_finish", BookmarkApi.ResultHolder.class).removeObserver(collectRemoveObserver);
        LiveEventBus.get("event_follow_website_update", WebsiteFollowEvent.class).removeObserver(followUpdateObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logger.d("CollectionAndHistoryFragment", "onResume");
        // Keeps the clear button hidden on resume while editing.
        if (isEditing && clearInvalidView != null) {
            clearInvalidView.setVisibility(View.GONE);
        }

        // Only the first resume after onCreate loads; later resumes rebind the existing data.
        if (firstResume) {
            Objects.requireNonNull(AccountUtil.getInstance());
            loadData();
        } else {
            adapter.notifyDataSetChanged();
        }
        firstResume = false;
    }

    /**
     * Can be called from any thread: view work is posted to the UI thread and the database read
     * runs on the background executor, with results returned through mainHandler. Pages other than
     * 1000, 1001 and 1002 load nothing.
     */
    public void loadData() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hides stale error and privacy views and closes the deleting dialog, which is
                    // how the reload after a collection delete ends its progress dialog.
                    hideEmptyViews();
                    if (deletingDialog != null) {
                        deletingDialog.dismiss();
                    }
                }
            });
        }

        XLThreadPool.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mainHandler != null) {
                    AppLogger.logger.d("CollectionAndHistoryFragment", "initData, mPageType : " + pageType);
                    if (pageType == 1000) {
                        initCollectionData(CollectionAndHistoryFragment.this); // 初始化自用收藏
                    } else if (pageType == 1001 || pageType == 1002) {
                        initHistoryData(); //初始化历史
                    }
                }
            }
        });
    }

    /**
     * Runs on a background thread and posts message 1 with the grouped list. Main sites are
     * indexed by iconPath and host; each sub site is attached to the main site named by its
     * faviconPath or, failing that, by its host, and a main site that cannot be found is created
     * on the spot.
     */
    public static void initCollectionData(CollectionAndHistoryFragment fragment) {
        AppLogger.logger.d("CollectionAndHistoryFragment", "initCollectionData");
        List<CollectionSite> collectionSiteList = null;
        // A failing DAO read leaves collectionSiteList null, so no item is marked collected and
        // the adapter's redirectList is set to null.
        try {
            DatabaseHolder databaseHolder = DatabaseHolder.getInstance();
            collectionSiteList = new ArrayList<>((List) databaseHolder.getDaoSession().redirectWebsiteInfoDao.loadAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<CollectionSiteItem> collectWebsiteInfos = new ArrayList<>();
        // 从db中读取所有的收藏网址
        Context context = fragment.getContext();
        AccountUtil.getInstance();
        long userId;
        // Both branches give user id 0, so the query below runs for user id 0.
        if (!TextUtils.isEmpty("0")) {
            AccountUtil.getInstance();
            userId = Long.valueOf("0");
        } else {
            userId = 0L;
        }
        List<SiteItem> infos = CollectWebsiteUtils.queryAllByUser(userId);
        AppLogger.logger.d("WebsiteListManager", "loadAllCollectWebsites, userId : " + userId + " infos size : "
                + (infos != null ? infos.size() : 0));
        // With no rows or no context the list stays empty and only hasCollectionData and the
        // message are updated.
        if (!NumberUtil.isNullOrEmpty(infos) && context != null) {
            ArrayMap<String, SiteItem> mainSiteIdMap = new ArrayMap<>();
            ArrayMap<String, SiteItem> hostMap = new ArrayMap<>();

            List<CollectionSiteItem> mainSiteList = new ArrayList<>();
            for (SiteItem site : infos) {
                // Every row starts as not collected; the redirect pass at the end marks matches.
                site.dataType = "collect";
                site.collected = false;
                // The first pass indexes only main sites, so a sub site listed before its main
                // site still finds it in the second pass.
                if ("main".equals(site.type)) { // 主站
                    mainSiteList.add(site);
                    if (!TextUtils.isEmpty(site.host)) {
                        hostMap.put(site.host, site);
                    }
                    if (!TextUtils.isEmpty(site.iconPath)) {
                        mainSiteIdMap.put(site.iconPath, site);
                    } else {
                        AppLogger.log("WebsiteListManager", "主站id为空：" + site.name + " url : " + site.url);
                    }

                    if (site.children != null) {
                        site.children.clear(); // 清空子集列表，防止重复
                    }
                }
            }


            List<SiteItem> needToDeleteList = new ArrayList<>();
            List<SiteItem> autoCreateList = new ArrayList<>();
            // childIndex counts down from size minus one for the first row to 0 for the last; with
            // three rows and a sub site second whose timestamp is 1000, a main site created for it
            // gets createTime 1001.
            int childIndex = infos.size();
            for (SiteItem site : infos) {
                childIndex--;
                String type = site.type;
                if ("sub".equals(type)) { // 子站
                    String mainSiteId = site.faviconPath;
                    String host = site.host;
                    // A missing host is taken from the URL; Uri.getHost gives null for a URL
                    // without a host, which counts as empty below.
                    if (TextUtils.isEmpty(host)) {
                        host = Uri.parse(site.url).getHost();
                        AppLogger.log("WebsiteListManager", "loadAllCollectWebsites, 子站host为空， siteId : " + site.iconPath + " url : " + site.url + " 提取host : " + host);
                        site.host = host;
                    }
                    // A sub site with neither main site id nor host cannot be placed and is queued
                    // for deletion.
                    if (TextUtils.isEmpty(mainSiteId) && TextUtils.isEmpty(host)) {
                        AppLogger.log("WebsiteListManager", "loadAllCollectWebsites, id and host is empty, 忽略， siteId : " + site.iconPath + " url : " + site.url);
                        needToDeleteList.add(site);
                        continue;
                    }

                    String content = "loadAllCollectWebsites, 子站， mainSiteId : " + mainSiteId + " host : " + host;
                    AppLogger.logger.d("WebsiteListManager", content);
                    SiteItem mainSite = null;
                    // Lookup by id wins over lookup by host.
                    if (!TextUtils.isEmpty(mainSiteId)) {
                        mainSite = mainSiteIdMap.get(mainSiteId);
                    }
                    if (mainSite == null && !TextUtils.isEmpty(host)) {
                        mainSite = hostMap.get(host);
                    }
                    // An auto-created main site is registered under the sub site's host, so later
                    // sub sites with the same host join it instead of creating another; if
                    // creation fails the sub site is queued for deletion.
                    if (mainSite == null) { // 没有找到主站，自动创建主站
                        Objects.requireNonNull(AccountUtil.getInstance());
                        long createTime = site.getTimestamp() + childIndex;
                        mainSite = WebsiteUtils.createMainSite(site.url, createTime);
                        if (mainSite != null) {
                            site.dataType = "collect";
                            site.collected = false;
                            hostMap.put(host, mainSite);
                            // 放到主站列表中
                            mainSiteList.add(mainSite);
                            autoCreateList.add(mainSite);
                            AppLogger.log("WebsiteListManager", "loadAllCollectWebsites, 没有主站，未登录, 创建主站， 子站siteId : " + site.iconPath
                                    + " 子站mainSiteId : " + site.faviconPath
                                    + " 子站url : " + site.url
                                    + " 主站host : " + mainSite.host
                                    + " 主站url : " + mainSite.url);
                        } else { // 无法创建主站，加入待删除列表
                            needToDeleteList.add(site);
                        }
                    }

                    // Each placed sub site is appended to its main site's children, creating the
                    // list on first use.
                    if (mainSite != null) {
                        List<SiteItem> subList = mainSite.children;
                        if (subList == null) {
                            subList = new ArrayList<SiteItem>();
                            mainSite.children = subList;
                        }
                        subList.add(site);
                    }
                } else if (TextUtils.isEmpty(type)) {
                    AppLogger.log("WebsiteListManager", "loadAllCollectWebsites, type is empty, 忽略");
                    continue;
                }
            }

            // Repair work runs on the write executor only when something was dropped or created;
            // the list built here does not wait for it.
            if (!NumberUtil.isNullOrEmpty(needToDeleteList) || !NumberUtil.isNullOrEmpty(autoCreateList)) {
                AppLogger.logger.d("WebsiteListManager", "loadAllCollectWebsites, 不合法的网址个数：" + needToDeleteList.size());
                AppLogger.logger.d("WebsiteListManager", "loadAllCollectWebsites, 自动创建的主站个数：" + autoCreateList.size());

                com.wellenix.common.concurrent.XLThreadPool.ReadWriteExecutors.writeExecutor.execute(new DeleteTask(needToDeleteList, autoCreateList));
            }

            AppLogger.logger.d("WebsiteListManager", "loadAllCollectWebsites, mainSiteList size : " + mainSiteList.size());
            // Only main sites go into grouping; sub sites travel inside their children lists.
            collectWebsiteInfos = WebsiteUtils.groupByDate(context, mainSiteList, true);
            // log
            for (int i = 0; i < collectWebsiteInfos.size(); i++) {
                // The log loop casts each grouped entry to SiteItem, so it relies on groupByDate
                // returning SiteItems for this input.
                SiteItem mainSite = (SiteItem) collectWebsiteInfos.get(i);
                List<SiteItem> subList = mainSite.children;
                int subSize = subList == null ? 0 : subList.size();
                String line = i + " mainSite, siteId : " + mainSite.iconPath
                        + " host : " + mainSite.host
                        + " subListSize : " + subSize
                        + " url : " + mainSite.url;
                AppLogger.logger.d("WebsiteListManager", line);

                line = i + " mainSite, siteId : " + mainSite.iconPath
                        + " freshTime : " + mainSite.createTime + " localTime : " + mainSite.editTime;
                AppLogger.logger.d("WebsiteListManager", line);
            }
        }
        // 更新收藏信息
        if (collectionSiteList != null) {
            // An item counts as collected only on an exact URL match against a saved
            // CollectionSite. If the DAO read failed, nothing is marked and the adapter gets a
            // null redirectList.
            for (CollectionSite site : collectionSiteList) {
                for (CollectionSiteItem item : collectWebsiteInfos) {
                    if (site.preUrl.equals(item.getUrl())) {
                        item.collected = true;
                    }
                }
            }
        }
        // The adapter gets the raw redirect list, which is null after a failed read.
        if (fragment.adapter != null) {
            fragment.adapter.redirectList = collectionSiteList;
        }
        // Written before the message is sent, so handleMessage and updateCloudSyncState see the
        // new value.
        fragment.hasCollectionData = collectWebsiteInfos.size() > 0;
        AppLogger.logger.d("CollectionAndHistoryFragment",
                "initCollectionData, collectWebsiteInfos size : " + collectWebsiteInfos.size());
        fragment.mainHandler.obtainMessage(1, collectWebsiteInfos).sendToTarget();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Re-parses arguments on each visibility change, so pageType and from are set even if this
        // runs before onCreate.
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        parseArguments();
        String logContent = "isVisibleToUser  " + isVisibleToUser + "    mPageType  " + pageType;
        AppLogger.logger.d("CollectionAndHistoryFragment", logContent);
        // Becoming visible updates the sync views and may send the one show report.
        if (isVisibleToUser) {
            logContent = "setUserVisibleHint   mHasHistoryData   " + hasHistoryData + "   mHasCollectionData  " + hasCollectionData;
            AppLogger.logger.d("CollectionAndHistoryFragment", logContent);
            updateCloudSyncState();
            reportShowIfReady();
        }
    }

    /**
     * Runs on the background thread from loadData; without a context or adapter it sends no
     * message, so the loading view stays up.
     */
    private void initHistoryData() {
        AppLogger.logger.d("CollectionAndHistoryFragment", "initHistoryData");
        List<CollectionSiteItem> historyList = null;
        final Context context = getContext();
        if (context != null && adapter != null) {
            long startTime = System.currentTimeMillis();
            // 历史列表
            historyList = WebsiteUtils.getHistoryList(getContext());

            // Set here on the background thread; handleMessage sets it again from the same list on
            // the main thread.
            hasHistoryData = !NumberUtil.isNullOrEmpty(historyList);
            if (hasHistoryData) {
                HashMap<String, CollectionSiteItem> noFaviconSitesMap = new HashMap<>();
                for (CollectionSiteItem item : historyList) {
                    // Items lacking a main site id are keyed by URL, so of two such items with the
                    // same URL only the later one stays in the map.
                    if (TextUtils.isEmpty(item.getMainSiteId())) {
                        noFaviconSitesMap.put(item.getUrl(), item);
                    }
                }

                // 查询网址信息
                if (!NumberUtil.isNullOrEmpty(noFaviconSitesMap.keySet())) {
                    Set<String> keys = noFaviconSitesMap.keySet();
                    // The group size equals the number of keys, so count never passes it and every
                    // URL lands in one part: a single fetch covers them all.
                    int groupSize = noFaviconSitesMap.size();
                    List<List<String>> parts = new ArrayList<>();
                    int count = 0;
                    List<String> part = null;
                    for (String key : keys) {
                        count++;
                        if (count > groupSize) {
                            parts.add(part);
                            count = 1;
                            part = null; // 新建一个part
                        }

                        if (part == null) {
                            part = new ArrayList<String>();
                        }
                        part.add(key);
                    }
                    if (part != null) {
                        parts.add(part);
                    }

                    try {
                        for (int i = 0; i < parts.size(); i++) {
                            List<String> urls = parts.get(i);
                            // Each fetch reports back through QueryWebsitesCallback with the map,
                            // the list and the start time.
                            BookmarkApi.getInstance().fetchBookmarks(urls, new QueryWebsitesCallback(CollectionAndHistoryFragment.this, noFaviconSitesMap, historyList, startTime));
                        }
                    } catch (Exception e) {
                        AppLogger.logger.w("CollectionAndHistoryFragment", "initHistoryData queryWebsitesInfo fail" + e.getMessage());
                    }
                }
            }

            // The list is delivered at once without waiting for the fetches.
            onHistoryDataLoaded(startTime, historyList);
        }

    }

    /* 隐藏错误页和隐私空页面 */
    public final void hideEmptyViews() {
        // The null checks let this run before onCreateView.
        if (errorBlankView != null) {
            errorBlankView.setVisibility(View.GONE);
        }
        if (privacyEmptyView != null) {
            privacyEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the deleting dialog and asks the sync helper to remove the items; on success the
     * history sync state is reset and a type 3 follow event is posted, which followObserver turns
     * into loadData, whose UI step dismisses the dialog.
     */
    public final void deleteCollections(@Nullable List<CollectionSiteItem> collectedItems) {
        if (deletingDialog == null) {
            deletingDialog = new LoadingDialog(getContext());
        }
        // A second call while the dialog is showing reuses it.
        if (!deletingDialog.isShowing()) {
            deletingDialog.showLoading(getResources().getString(R.string.deleting));
        }

        CollectWebsiteHelper syncManager = CollectWebsiteHelper.getInstance();
        List<SiteItem> collectSites = null;
        // Each item is cast to SiteItem, so every entry must be one; a null or empty list passes
        // null to removeAllCollection.
        if (!NumberUtil.isNullOrEmpty(collectedItems)) {
            collectSites = new ArrayList<>(collectedItems.size());
            for (CollectionSiteItem item : collectedItems) {
                collectSites.add((SiteItem) item);
            }
        }
        syncManager.removeAllCollection(collectSites, new CollectWebsiteHelper.SuccessCallback() {
            @Override
            public void onSuccess() {
                // Uses the original item list, not the cast copy.
                WebsiteHistoryHelper.resetSyncByEntries(collectedItems);

                // 通知刷新收藏列表
                WebsiteFollowEvent followEvent = new WebsiteFollowEvent(3);
                followEvent.items = collectedItems;
                // postValue lets the success callback run on any thread.
                collectWebsiteViewModel.getCollectResult().postValue(followEvent);
            }
        });
    }

    /**
     * Called from onCreate and from every setUserVisibleHint; from is rebuilt from the stored
     * arguments each time, so the prefix is not added twice. For page 1001 with from "menu" it
     * becomes "history_tab/menu"; a page type without a tab name keeps the previous fromTab, which
     * is null at first and yields "null/menu".
     */
    public final void parseArguments() {
        AppLogger.logger.d("CollectionAndHistoryFragment", "getArguments " + getArguments());
        if (getArguments() != null) {
            // A missing "page_type" key reads as 0, which loads nothing.
            pageType = getArguments().getInt("page_type");
            from = getArguments().getString("from", "");
            if (pageType == 1000) {
                fromTab = "collect_tab";

            } else if (pageType == 1001) {
                fromTab = "history_tab";
            } else if (pageType == 1002) {
                fromTab = "dl_website_tab";
            }
            from = fromTab + "/" + from;
            AppLogger.logger.d("CollectionAndHistoryFragment", "mFrom : " + from);
        }
    }

    /**
     * Stores the check result, closes the check dialog, reports the count and duration, and posts
     * the list for the clear dialog; nothing happens once the activity is gone or finishing.
     * deleteDialog must already exist, as it is dereferenced without a null check.
     */
    public void onInvalidWebsitesDetected(List<CollectionSiteItem> invalidList, long useTime) {
        AppLogger.logger.d("DeleteUselessWebsiteDialogFragment", "urls  size" + invalidList.size());
        if (isActivityAlive()) {
            invalidWebsites = invalidList;
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }

            int total = invalidList.size();
            StatEvent event = StatReporter.createStatEvent("browser_favorite_url_detect_result_show");
            event.add("page", "favorite");
            event.add("num", total);
            event.add("detect_time", useTime);
            StatReporter.sendStatEvent(event);

            AppLogger.logger.d("DeleteUselessWebsiteDialogFragment", "urls  setInvalidWebsiteList" + invalidList.size());
            // postValue lets the check deliver its result from a background thread.
            clearInvalidViewModel.invalidList.postValue(invalidList);
        }
    }

    /**
     * Only normal items count; in edit mode an empty list, or one without normal items, counts as
     * all selected, while outside edit mode or with no list the answer is false.
     */
    public boolean isAllSelected() {
        if (adapter != null) {
            if (adapter.editMode) {
                List<CollectionSiteItem> itemList = adapter.dataList;
                if (itemList != null) {
                    for (CollectionSiteItem item : itemList) {
                        if (adapter.isNormalItem(item)) {
                            if (!item.selected) {
                                return false;
                            }
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts the delete for the current page type, reports it and, inside the download tab
     * activity, leaves edit mode.
     */
    public void deleteSelected() {
        if (adapter != null) {
            // Read before the delete starts and used for the report strings.
            List<CollectionSiteItem> delItems = adapter.getCollectedItems();
            switch (pageType) {
                case 1000:
                    if (adapter != null) {
                        // Flag cleared at once; the reload after the delete sets it again from the
                        // database.
                        hasCollectionData = false;
                        deleteCollections(adapter.getCollectedItems());
                    }
                    break;
                case 1001:
                case 1002:
                    if (adapter != null) {
                        hasHistoryData = false;
                        List<CollectionSiteItem> needToDeleteItems = adapter.getCollectedItems();
                        // History rows are deleted on the write executor;
                        // RefreshAfterSuccessCallback refreshes this fragment after success.
                        com.wellenix.common.concurrent.XLThreadPool.ReadWriteExecutors.writeExecutor.execute(new DeleteItemsTask(WebsiteHelper.getInstance(), needToDeleteItems, new RefreshAfterSuccessCallback(CollectionAndHistoryFragment.this)));

                    }
                    break;

            }
            StringBuilder urlBuilder = new StringBuilder();
            StringBuilder nameBuilder = new StringBuilder();
            StringBuilder idBuilder = new StringBuilder();
            // Each value gets a leading semicolon that is cut off below: items a and b give
            // ";a;b", then "a;b". An empty selection leaves all three strings empty.
            for (CollectionSiteItem item : delItems) {
                urlBuilder.append(";").append(item.getUrl());
                nameBuilder.append(";").append(item.getName());
                idBuilder.append(";").append(item.id);
            }
            String urls = "";
            String names = "";
            String ids = "";
            if (urlBuilder.length() > 1) {
                urls = urlBuilder.substring(1);
            }
            if (nameBuilder.length() > 1) {
                names = nameBuilder.substring(1);
            }
            if (idBuilder.length() > 1) {
                ids = idBuilder.substring(1);
            }
            // The event name depends on whether every normal item was selected.
            if (isAllSelected()) {
                reportClickEvent("delete_all", urls, names, ids);
            } else {
                reportClickEvent("delete", urls, names, ids);
            }

            // 下载中心保持删除后状态
            if (getActivity() instanceof DownloadTabWebsiteActivity) {
                DownloadTabWebsiteActivity activity = (DownloadTabWebsiteActivity) requireActivity();
                activity.exitEditMode();
                activity.updateEditButtonState();
            }
            CollectReport.reportDeletePopClick("delete_now", "", "collect");
        }

    }

    /**
     * Clears every check only in edit mode; the report and the callback run even outside edit
     * mode.
     */
    public void deselectAll() {
        if (adapter != null) {
            if (adapter.editMode) {
                adapter.setAllChecked(false);
                adapter.notifyDataSetChanged();
            }
            reportClickEvent("cancel_choose_all", "", "", "");
            // 通知activity修改全部选中转态
            if (tabCallback != null) {
                tabCallback.onSelectStateChanged(adapter.getCollectedItems());
            }
        }
    }

    public void selectAll() {
        if (adapter != null) {
            // The report comes first here and runs even outside edit mode; only the check state
            // depends on editMode.
            reportClickEvent("choose_all", "", "", "");
            if (adapter.editMode) {
                adapter.setAllChecked(true);
                adapter.notifyDataSetChanged();
            }
            // 通知activity修改全部选中转态
            if (tabCallback != null) {
                tabCallback.onSelectStateChanged(adapter.getCollectedItems());
            }
        }
    }

    @Override
    public void onSelectedItemsChanged(List<CollectionSiteItem> list) {
        // The adapter's selection changes go straight to tabCallback.
        if (tabCallback != null) {
            tabCallback.onSelectStateChanged(list);
        }
    }

    /**
     * 在 startTime 之后约 700 毫秒执行条目刷新
     */
    public static void scheduleReload(CollectionAndHistoryFragment fragment, int position, long startTime) {
        // The delay is 700 ms minus the time already spent: started 200 ms ago gives 500 ms; past
        // 700 ms the delay is negative, which Handler treats as zero, so the reload runs as soon
        // as possible. It is posted on the shared MainHandler, so onDestroy's cleanup of
        // mainHandler does not remove it.
        long cost = System.currentTimeMillis() - startTime;
        ReloadItemRunnable runnable = new ReloadItemRunnable(fragment, position);
        MainHandler.handler.postDelayed(runnable, 700 - cost);
    }

    public static void scheduleClearCard(CollectionAndHistoryFragment fragment) {
        // Runs 3000 ms later on the shared MainHandler, also outside mainHandler's cleanup.
        ClearCardRunnable runnable = new ClearCardRunnable(fragment);
        MainHandler.handler.postDelayed(runnable, 3000);
    }

    public boolean hasInvalidWebsites() {
        // True only after a check found at least one invalid link.
        return !NumberUtil.isNullOrEmpty(invalidWebsites);
    }

    /**
     * The check dialog closed: a check still running stops, and the check can be started again.
     */
    public static void onCheckDialogDismissed(CollectionAndHistoryFragment fragment) {
        // Cancel first, then re-enable the button so a new check can start.
        cancelCheckTask(fragment);
        if (fragment.clearInvalidView != null) {
            fragment.clearInvalidView.setEnabled(true);
        }
    }

    public static void cancelCheckTask(CollectionAndHistoryFragment fragment) {
        if (fragment.checkTask != null) {
            AppLogger.logger.d("DeleteUselessWebsiteDialogFragment", "cancelTask ");
            // cancel(true) also interrupts a running worker; clearing the field makes later calls
            // skip.
            fragment.checkTask.cancel(true);
            fragment.checkTask = null;
        }
    }

    /** The list's adapter, under the name that the delete confirmation reads. */
    public WebsiteCardItemViewAdapter getCollectionAdapter() {
        return adapter;
    }

    public boolean isEditMode() {
        return isEditing;
    }

    public void setEditMode(boolean editMode) {
        setEditing(editMode);
    }

    /**
     * Stores the flag and passes it to the adapter before any view work. On a new instance
     * onCreate calls this with false, which takes the else branch; that branch only touches
     * refreshLayout behind a null check, so it works before onCreateView, whereas the editing
     * branch dereferences clearInvalidView and needs the views.
     */
    public void setEditing(boolean isEditing) {
        if (this.isEditing != isEditing) {
            this.isEditing = isEditing;
        }
        if (adapter != null) {
            adapter.setEditMode(isEditing);
        }

        if (isEditing) {
            // Editing hides the bottom sync card and the clear button; updateCloudSyncView keeps
            // the card hidden while editing.
            setSyncBottomVisible(false);
            clearInvalidView.setVisibility(View.GONE);
            if (refreshLayout != null) {
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            if (refreshLayout != null) {
                // Both branches leave refresh and load-more disabled.
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(false);
            }
            Objects.requireNonNull(AccountUtil.getInstance());
        }
    }

    public final void setSyncBottomVisible(boolean isVisible) {
        if (syncBottomView != null) {
            syncBottomView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setEmptyHeight(int offset) {
        // Height is screen height minus offset: 2000 and 300 give 1700. emptyView must exist and
        // carry MarginLayoutParams.
        int height = ScreenUtil.getScreenHeight();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) emptyView.getLayoutParams();
        lp.height = height - offset;
        emptyView.setLayoutParams(lp);
    }

    /**
     * Runs the database query on the caller's thread and hands the result to mainHandler as
     * message 2. The keyword is matched anywhere in URL or name; an empty keyword matches every
     * row, and % or _ in it act as LIKE wildcards.
     */
    public void searchHistory(String keyword) {
        long startTime = System.currentTimeMillis();
        Context context = getContext();
        new ArrayList<>();
        ArrayList<HistoryWebsiteInfo> userHistoryList = new ArrayList<>();
        try {
            HistoryWebsiteInfoDao historyDao = DatabaseHolder.getInstance().getDaoSession().historyWebsiteInfoDao;
            QueryBuilder<HistoryWebsiteInfo> queryBuilder = (QueryBuilder) historyDao.queryBuilder();
            queryBuilder.whereOr(HistoryWebsiteInfoDao.Properties.WebsiteUrl.like("%" + keyword + "%"),
                    HistoryWebsiteInfoDao.Properties.WebsiteName.like("%" + keyword + "%"));
            // Highest id first, so the deduplication below keeps the highest-id row for each URL.
            queryBuilder.orderDesc(HistoryWebsiteInfoDao.Properties.Id);
            for (HistoryWebsiteInfo info : queryBuilder.list()) {
                long userId = info.userId;
                AccountUtil.getInstance();
                // Only rows of user id 0 are kept; a failing query leaves the list empty and an
                // empty result is still sent.
                if (userId == Long.parseLong("0")) {
                    userHistoryList.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<HistoryWebsiteInfo> processedList = WebsiteHistoryHelper.copyOf(userHistoryList);
        List<CollectionSiteItem> historyList = new ArrayList<>();
        if (!NumberUtil.isNullOrEmpty(processedList) && context != null) {
            // 按网址去重，最多保留500条
            HashSet<String> addedUrls = new HashSet<>();
            for (HistoryWebsiteInfo info : processedList) {
                info.dataType = "history";
                // The URL is recorded even when the row is skipped, and the list stops growing at
                // 500 entries, after which remaining rows are only recorded.
                if (historyList.size() < 500 && !addedUrls.contains(info.url)) {
                    String userId = String.valueOf(info.userId);
                    AccountUtil.getInstance();
                    if (TextUtils.equals(userId, "0")) {
                        historyList.add(info);
                    }
                }
                addedUrls.add(info.url);
            }
            // Grouping only happens with rows and a context; otherwise an empty list is sent.
            historyList = WebsiteUtils.groupByDate(context, historyList, false);
        }
        onHistoryDataLoaded(startTime, historyList);
    }

    /**
     * 1 when the page's data flag is set, 0 otherwise, including for page types other than 1000,
     * 1001 and 1002.
     */
    public int getDataState() {
        if (pageType == 1000) {
            return hasCollectionData ? 1 : 0;
        } else if (pageType == 1001 || pageType == 1002) {
            return hasHistoryData ? 1 : 0;
        } else {
            return 0;
        }
    }

    public final void reportShowIfReady() {
        // Needs the tab visible and the adapter built; once hasReported is set nothing more is
        // sent, even for page types with no case below.
        if (isVisibleToUser && adapter != null && !hasReported) {
            hasReported = true;
            AppLogger.logger.d("CollectionAndHistoryFragment", "tryReportShow, report mPageType : " + pageType);
            String searchState = "";
            if (adapter != null) {
                // Always "no" here, since the adapter was checked above.
                searchState = "no";
            }
            switch (pageType) {
                case 1002:
                    Objects.requireNonNull(AccountUtil.getInstance());
                    SearchReporter.reportCollectHistoryShow(hasHistoryData ? 1 : 0, "dl_website", from, AccountUtil.isOnline(), adapter.getItemCount(), "", "");
                    break;
                case 1000:
                    Objects.requireNonNull(AccountUtil.getInstance());
                    SearchReporter.reportCollectHistoryShow(hasCollectionData ? 1 : 0, "collect", from, AccountUtil.isOnline(), adapter.getItemCount(), searchState, searchState);
                    break;
                case 1001:
                    // Page 1001 sends a fixed event with from "more_pop" instead of the from
                    // field.
                    StatEvent event = AppApiHelpers.statEvent("browser_an_history", "history_page_show");
                    event.add("from", "more_pop");
                    SearchReporter.reportEvent(event);
                    break;
            }
        }
    }

    /**
     * Does nothing unless the tab is visible. The collect page counts as logged out and other
     * pages as logged in; with data the empty views go and, outside edit mode, the bottom sync
     * card shows only when logged out. Without data a logged-out page shows the sync tip and a
     * logged-in page the error view, replaced by the privacy view on history pages when
     * websiteHelper is available.
     */
    public final void updateCloudSyncView(boolean hasData, boolean isCollectPage) {
        boolean isLogined;
        if (isCollectPage) {
            Objects.requireNonNull(AccountUtil.getInstance());
            isLogined = false;
        } else {
            isLogined = true;
        }
        if (getUserVisibleHint()) { // 当前页面可见
            if (hasData) { // 有数据正常显示，隐藏空布局
                hideEmptyViews();
                if (syncTipView != null) {
                    syncTipView.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.hideLoading();
                }

                if (!isEditing) { // 可编辑状态不显示云同步tip
                    setSyncBottomVisible(!isLogined);
                }
            } else {
                setSyncBottomVisible(false);
                String logInfo = "initCloudSyncAndErrorView, isLogined : " + isLogined;
                AppLogger.logger.d("CollectionAndHistoryFragment", logInfo);
                if (!isLogined) { // 未登录，显示登录后同步到云端的提示
                    if (syncTipView != null) {
                        syncTipView.setVisibility(View.VISIBLE);
                    }
                    hideEmptyViews();
                } else {
                    if (syncTipView != null) {
                        syncTipView.setVisibility(View.GONE);
                    }
                    if (errorBlankView != null) {
                        errorBlankView.setVisibility(View.VISIBLE);
                        logInfo = "initCloudSyncAndErrorView, ErrorBlankView.TYPE_EMPTY show ,mPageType= " + pageType;
                        AppLogger.logger.d("CollectionAndHistoryFragment", logInfo);
                        // Error type 0 with a page-specific title; page 1001 and all other pages
                        // get the same text.
                        errorBlankView.setErrorType(0);
                        String text;

                        if (pageType == 1000) {
                            text = getString(R.string.no_collection_site);
                        } else if (pageType == 1001) {
                            text = getString(R.string.no_browser_record);
                        } else {
                            text = getString(R.string.no_browser_record);
                        }
                        errorBlankView.setErrorTitle(text);
                        String tipText = "";
                        // tipText is empty, so the button always reads the search string.
                        String tip = TextUtils.isEmpty(tipText) ? getString(R.string.to_search) : tipText;
                        errorBlankView.setActionButton(tip,
                                new SearchDownloadClickListener(this, ""));

                        if ((pageType == 1001 || pageType == 1002) && websiteHelper.isAvailable() && privacyEmptyView != null) {
                            hideEmptyViews();
                            privacyEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Without data the loading view is hidden only when the sync manager has not
                // loaded or the page is 1001.
                if (!syncManager.loaded || pageType == 1001) {
                    if (loadingView != null) {
                        loadingView.hideLoading();
                    }
                }
            }
        }
    }

    public final void updateCloudSyncState() {
        // Only pages 1000 and 1002 update the sync views; other page types leave them as they are.
        switch (pageType) {
            case 1000:
                String logInfo = "COLLECT_PAGE    " + getUserVisibleHint();
                AppLogger.logger.d("CollectionAndHistoryFragment", logInfo);
                updateCloudSyncView(hasCollectionData, true);
                break;
            case 1002:
                logInfo = "HISTORY_PAGE    " + getUserVisibleHint();
                AppLogger.logger.d("CollectionAndHistoryFragment", logInfo);
                updateCloudSyncView(hasHistoryData, false);
                break;
        }
    }

    public final void reportClickEvent(String click, String webContent, String webTagContent, String collectTimeContent) {
        // Other page types send nothing; adapter must be non-null for the three handled ones.
        switch (pageType) {
            case 1000:
                int dataState = getDataState();
                int cellCount = adapter.getItemCount();
                SearchReporter.reportCollectHistoryClick(dataState, click, webContent, webTagContent, from, "collect", cellCount, collectTimeContent, "");
                break;
            case 1001:
                SearchReporter.reportCollectHistoryClick(getDataState(), click, webContent, webTagContent, from, "history", adapter.getItemCount(), collectTimeContent, "");
                break;

            case 1002:
                SearchReporter.reportCollectHistoryClick(getDataState(), click, webContent, webTagContent, from, "dl_website", adapter.getItemCount(), collectTimeContent, "");
                break;
        }
    }

    public final boolean isActivityAlive() {
        // Used to drop check results that arrive after the activity is gone or finishing.
        return getActivity() != null && !getActivity().isFinishing();
    }


    /**
     * 忽略布局子项时出现的越界异常
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            // Predictive animations are off, so RecyclerView skips the extra pre-layout pass for
            // item changes.
            return false;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException during layout is logged and dropped, leaving that
            // layout pass unfinished instead of crashing.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                AppLogger.logger.d("CollectionAndHistoryFragment", "onLayoutChildren");
            }
        }
    }

    public final void onHistoryDataLoaded(long startTime, List<CollectionSiteItem> historyList) {
        // Cost is logged in seconds: 1500 ms gives 1.5.
        String loadInfo = "initHistoryData, size : " + (historyList != null ? historyList.size() : 0) + " cost : " + ((System.currentTimeMillis() - startTime) / 1000f);
        AppLogger.logger.d("CollectionAndHistoryFragment", loadInfo);

        // Message 2 is handled as history; a null list is not a List instance, so handleMessage
        // skips the view updates for it.
        mainHandler.obtainMessage(2, historyList).sendToTarget();
    }

}
