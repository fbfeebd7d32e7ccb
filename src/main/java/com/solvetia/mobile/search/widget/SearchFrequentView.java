/*
 * Shows the user's search history as a flow of word chips, followed by a fixed configured entry
 * and a fold control, and handles taps, long-press deletes, clear-all and an edit mode.
 * loadHistory reads history asynchronously and turns each record into a truncated chip. It then
 * posts refreshFrequent to the main thread, which swaps in the data only when it changed and
 * clears the loadingHistory guard. Taps on chips, the delete icon, clear-all and finish go to the
 * FrequentClickListener and to reporting, and deletions write to the history database and then
 * reload. Folding changes the flow's line limit and triggers an exposure report of the visible
 * chips, sent in batches of eight.
 */
package com.solvetia.mobile.search.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.DeferredViewSteps;

import app.bookmark.SearchRecordDbHelper;
import app.browser.window.ConfigUtils;
import app.config3.ConfigStore;
import app.config3.GlobalConfig;
import app.dao.SearchHistoryDao;
import app.dao.SearchHistoryDaoImpl;
import app.dialog2.DeleteHistoryDialog;
import app.search.listeners.SearchFrequentItem;
import app.gate2.CacheFileHelper;
import app.search.SearchHistoryHolder;
import app.settings.SettingsPrefs;
import app.stat.SearchReporter;
import app.task4.MainThreadTaskRunner;
import app.util2.UrlUtils;
import app.util.AppLogger;
import app.util.NetworkUtil;

import com.android.billingclient.api.AppApiHelpers;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.mobile.room.AppDataBase;
import com.wellenix.mobile.room.bean.SearchHistoryInfo;
import com.solvetia.mobile.R;
import com.solvetia.mobile.homepage.report.StatEvent;
import com.solvetia.mobile.homepage.website.SearchFrequentInfo;
import com.solvetia.mobile.search.SearchAdapter;
import com.solvetia.mobile.search.SearchOperateActivity;
import com.solvetia.mobile.search.widget.wordsflow.BaseWordsFlowItem;
import com.solvetia.mobile.search.widget.wordsflow.BaseWordsFlowLayout;
import com.solvetia.mobile.search.widget.wordsflow.FoldWordsFlowLayout;

import app.account.AccountUtil;
import website.collection.WebsiteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFrequentView extends ConstraintLayout implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {

    public static final int defaultIndex = 0;
    /**
     * Mode switch: 1 enables database updates, chip callbacks and some reports, and any value
     * other than 0 lets deleteAll remove chip views.
     */
    public int type = 1;

    public SearchFrequentFlowLayout flowLayout;
    public FrequentClickListener frequentListener;
    public GuideClickListener guideListener;
    public ImageView deleteIcon;
    public TextView deleteAllView;
    public TextView finishView;
    public View historyContainer;
    /**
     * Created in initView on the thread that builds the view, and used to post refreshFrequent.
     */
    public Handler handler;

    /**
     * The type argument is not stored; setType sets the mode.
     */
    public SearchFrequentView(Context context, String type) {
        super(context);
        initView(context);
    }

    public SearchFrequentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchFrequentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public interface GuideClickListener {
        void onGuideClick();
    }

    /**
     * Created on first use and reused afterwards, so the dialog and its listener are set up only
     * once.
     */
    private DeleteHistoryDialog getDeleteHistoryDialog() {
        if (null == deleteHistoryDialog) {
            deleteHistoryDialog = new DeleteHistoryDialog(getContext(), 0);
            deleteHistoryDialog.listener = new com.applovin.mediation.nativeAds.OtherClickSteps(this);
        }
        return deleteHistoryDialog;
    }

    public interface FrequentClickListener {
        void onItemClick(SearchFrequentInfo frequentInfo);

        void onDeleteIconClick();

        void onEditStateChanged(boolean isEditState);
    }

    public DeleteHistoryDialog deleteHistoryDialog;

    public final void initView(Context context) {
        handler = new Handler();
        View view = LayoutInflater.from(context).inflate(R.layout.search_frequent_layout, this, true);
        historyContainer = view.findViewById(R.id.search_frequent_layout);
        deleteIcon = view.findViewById(R.id.search_frequent_delete_icon);
        deleteAllView = view.findViewById(R.id.search_frequent_delete_all);

        deleteIcon.setOnClickListener(this);
        deleteAllView.setOnClickListener(this);
        finishView = view.findViewById(R.id.search_frequent_finish);
        finishView.setOnClickListener(this);

        // Limits the fold button to two lines. The cast requires the inflated flow view to also be
        // a FoldWordsFlowLayout.
        flowLayout = view.findViewById(R.id.search_frequent_words_flow);
        ((FoldWordsFlowLayout) flowLayout).setLineNumNeedFoldBtn(2);
        flowLayout.setOnClickItemListener(new BaseWordsFlowLayout.OnWordsFlowItemClickListener() {
            @Override
            public boolean onItemClick(BaseWordsFlowItem item) {
                SearchFrequentItem data = (SearchFrequentItem) item.getData();
                // In edit mode, taps are consumed with no action and no report.
                if (flowLayout.editMode) {
                    //keep edit mode
                    return true;
                }
                // 6: fold/expand item
                if (data.index == 6) {
                    toggleFold();
                    return true;
                }
                // 4: guide item
                if (data.index == 4) {
                    if (null != guideListener) {
                        guideListener.onGuideClick();
                    }
                    // Offline guide taps stop here, so no click is reported; online taps fall
                    // through to the report.
                    if (!NetworkUtil.isNetworkConnected()) {
                        return true;
                    }
                // 5: configured fixed item
                }else if (data.index == 5) {
                    String fixUrl = "";
                    ConfigStore searchConfig = GlobalConfig.getInstance().searchConfig;
                    // With no config or an empty URL, the fixed entry does nothing, but the click
                    // is still reported.
                    if (null != searchConfig.config) {
                        fixUrl = searchConfig.config.optString("frequent_search_fix_item_url", "");
                    }
                    if (!TextUtils.isEmpty(fixUrl)) {
                        CacheFileHelper.Companion.dispatchUri(getContext(), fixUrl);
                    }
                } else if (data.data != null) {
                    SearchFrequentInfo info = (SearchFrequentInfo) data.data;
                    // Only mode 1 forwards history taps. Web and search entries both go to the
                    // listener, and search words are also passed to insertKeyword on a pool
                    // thread, off the main thread.
                    if (type == 1) {
                        if (info.getType().equals("typeWeb")) {
                            // web
                            frequentListener.onItemClick(info);
                        } else {
                            // search
                            frequentListener.onItemClick(info);

                            Runnable updateTime = new Runnable() {
                                @Override
                                public void run() {
                                    SearchRecordDbHelper.getInstance().insertKeyword(((SearchFrequentInfo) data.data).getWord(), false);
                                }
                            };
                            XLThreadPool.ExecutorHolder.INSTANCE.execute(updateTime);
                        }
                    }
                }
                // Position is "default" while expanded and "more" when folded, as in every report
                // here.
                SearchReporter.reportComModuleClick(SearchOperateActivity.entrySource, expanded ? "default" : "more", "content",  data);
                return true;
            }

            @Override
            public boolean onItemLongClick(BaseWordsFlowItem item) {
                // The view is removed before counting, so the count covers only the remaining
                // chips. When none with selected set are left, edit mode ends and the delete icon
                // is hidden.
                flowLayout.removeItem(item);
                final SearchFrequentItem data = (SearchFrequentItem) item.getData();
                boolean editable = flowLayout.getEditableViewCount() < 1;
                if (editable) {
                    updateEditState(false, false);
                }
                if (type == 1) {
                    // update database
                    SearchRecordDbHelper dbHelper = SearchRecordDbHelper.getInstance();
                    String word = ((SearchFrequentInfo) data.data).getWord();
                    String historyType = ((SearchFrequentInfo) data.data).getType();
                    String userId = ((SearchFrequentInfo) data.data).getUserId();
                    // The row is looked up by word, type and user id and then deleted while
                    // holding the helper instance's lock. loadHistory then rebuilds the chips from
                    // storage.
                    synchronized (dbHelper) {
                        SearchHistoryDao historyDao = AppDataBase.instance.searchHistoryDao();
                        SearchHistoryInfo[] infos = {historyDao.query(word, historyType, userId)};
                        ((SearchHistoryDaoImpl) historyDao).delete(infos);
                    }
                    loadHistory();

                    SearchReporter.reportComModuleClick(SearchOperateActivity.entrySource, expanded ? "default" : "more", "delete",  data);
                }
                return true;
            }
        });
        // isInEditMode is true in a layout preview, where the helper is not touched.
        if (!isInEditMode()) {
            WebsiteHelper.getInstance();
        }

    }

    public void setPrivateMode(boolean isPrivate) {
        // Shown only when there is at least one history chip, private mode is off and history is
        // enabled in settings.
        boolean visibility = getSize() > 0 && !isPrivate && SettingsPrefs.getInstance().isSearchHistoryEnabled();
        setVisibility(visibility);
    }

    private void setVisibility(boolean visibility) {
        if (null != historyContainer) {
            historyContainer.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    /**
     * Guards against overlapping loads; refreshFrequent, or a dropped result, clears it.
     */
    public boolean loadingHistory = false;

    /**
     * Number of history chips from the last load, not counting the fixed and fold entries.
     */
    public int size;

    public int getSize() {
        return size;
    }

    public void loadHistory() {
        // A call while a load is pending is ignored. The flag is cleared by refreshFrequent or
        // when the result is dropped.
        if (loadingHistory) {
            return;
        }
        loadingHistory = true;
        SearchAdapter.loadHistoryItems(new MainThreadTaskRunner.MainThreadTask() {
            @Override
            public void run(MainThreadTaskRunner task, Object data) {
                final List<SearchHistoryHolder> list = (List<SearchHistoryHolder>) data;
                // Results that arrive while the view is not attached are dropped.
                if (isAttachedToWindow()) {
                    AppLogger.INSTANCE.d("SearchFrequentView", "search base data :  " + list.size());
                    final List<SearchFrequentItem> items = new ArrayList<>();
                    for (SearchHistoryHolder holder : list) {
                        SearchFrequentInfo info = new SearchFrequentInfo();
                        SearchHistoryInfo historyInfo = holder.historyInfo;
                        // Records with a website title get their keyword as the web URL, which
                        // then becomes the chip text; others show the keyword. A holder with no
                        // history info leaves the word unset.
                        if (historyInfo != null) {
                            if (historyInfo.getWebsiteTitle() != null) {
                                info.setTitle(holder.historyInfo.getWebsiteTitle());
                                info.setWebUrl(holder.historyInfo.getKeyword());
                            }
                            info.setWord(holder.historyInfo.getKeyword());
                            info.setType(historyInfo.getType());
                        }
                        // web urls are cut to 15 chars, words to 10
                        String text;
                        // Example: a 20-character URL shows its first 15 characters plus an
                        // ellipsis, and a 12-character word shows its first 10 plus an ellipsis.
                        // Shorter text is shown whole.
                        if (!TextUtils.isEmpty(info.getWebUrl())) {
                            text = info.getWebUrl().length() > 15
                                    ? new StringBuilder("").append(info.getWebUrl().substring(0, 15)).append("\u2026").toString()
                                    : new StringBuilder("").append(info.getWebUrl()).toString();
                        } else {
                            text = info.getWord().length() > 10 ? info.getWord().substring(0, 10) + "\u2026"
                                    : info.getWord();
                        }
                        items.add(new SearchFrequentItem(true, text, 2, info));
                    }
                    SearchFrequentView.this.size = items.size();
                    final SearchFrequentView frequentView = SearchFrequentView.this;
                    // The data set is ordered as: history chips (index 2), then the fixed entry
                    // (index 5) when the config gives non-empty text, then the fold control (index
                    // 6) only when there is at least one history chip.
                    final List<SearchFrequentItem> dataSet = new ArrayList<>();
                    SearchFrequentInfo fixInfo = new SearchFrequentInfo();
                    ConfigStore searchConfig = GlobalConfig.getInstance().searchConfig;
                    String fixText;
                    if (searchConfig.config == null) {
                        fixText = "";
                    } else {
                        fixText = searchConfig.config.optString("frequent_search_fix_item_text", "");
                    }
                    dataSet.addAll(items);
                    if (!TextUtils.isEmpty(fixText)) {
                        fixInfo.setWord(fixText);
                        dataSet.add(new SearchFrequentItem(false, fixText, 5, fixInfo));
                    }
                    if (!items.isEmpty()) {
                        SearchFrequentInfo foldInfo = new SearchFrequentInfo();
                        foldInfo.setTitle("\u6298\u53e0");
                        dataSet.add(new SearchFrequentItem(false, "", 6, foldInfo));
                    }
                    // refreshFrequent runs later on the handler's thread, and that is where the
                    // loadingHistory guard is cleared.
                    frequentView.handler.post(() -> refreshFrequent(frequentView, items, dataSet));
                } else {
                    // Loads again once attached (a list's header is attached at its first layout).
                    loadingHistory = false;
                    // Clearing the flag first lets the posted retry pass the guard. The retry
                    // repeats on each posted turn until the view is attached.
                    post(SearchFrequentView.this::loadHistory);
                }
            }
        });
    }

    public boolean expanded = true;

    public final void toggleFold() {
        // Expanded sets the line limit to 2 and folded sets it to 3. setMaxLine also clears the
        // exposure flag, and the posted onGlobalLayout runs the exposure report on a later turn of
        // the message loop.
        expanded = !expanded;
        flowLayout.setMaxLine(expanded ? 2 : 3);
        SearchReporter.reportComModuleFunctionClick(expanded? "unfold" : "fold");
        flowLayout.post(new Runnable() {
            @Override
            public void run() {
                onGlobalLayout();
            }
        });
    }

    /**
     * 删除所有历史记录项
     */
    public final void deleteAll() {
        // The selected count and the last child are captured before any view is removed. Removal
        // takes the first viewCount children, which relies on history chips being at the front of
        // the flow, as loadHistory orders them.
        int viewCount = flowLayout.getEditableViewCount();
        SearchFrequentFlowItem lastView = (SearchFrequentFlowItem) flowLayout.getChildAt(flowLayout.getChildCount() - 1);

        // Exceptions from removing the views are caught and printed, so the rest of the clear
        // still runs.
        try {
            if (type != 0) {
                flowLayout.removeViews(0, viewCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no children at all, nothing more happens: no database clear, no reload and no
        // listener call.
        if (null == lastView) {
            return;
        }
        if (lastView.editMode) {
            //last view 是可编辑项(收起,展开)，则删除全部历史后此view仍保留在历史框
        } else {
            //历史框高度不变（暂无历史记录）
            flowLayout.getLayoutParams().height = flowLayout.getHeight();
        }
        // Only mode 1 clears storage, reloads, reports and leaves edit mode. The listener is told
        // that edit mode ended in every mode.
        if (type == 1) {
            SearchRecordDbHelper dbHelper = SearchRecordDbHelper.getInstance();
            AccountUtil.getUserId();
            // delete all
            dbHelper.deleteKeyword("0");

            loadHistory();
            SearchReporter.reportComModuleFunctionClick("clear");

            updateEditState(false, false);
        }
        frequentListener.onEditStateChanged(false);
    }


    public void setFrequentClickListener(FrequentClickListener frequentListener) {
        this.frequentListener = frequentListener;
    }

    public void setShowSearchHistory(boolean showHistory) {
        //刷新View可见性
        boolean visibility = getSize() > 0 && !ConfigUtils.isGhostMode(getContext()) && showHistory;
        setVisibility(visibility);
    }

    public void setType(int type) {
        this.type = type;

    }

    @Override
    public void onClick(View v) {
        // The delete icon notifies the listener and opens the confirm dialog. Clear-all deletes at
        // once. Finish leaves edit mode but keeps the delete icon.
        switch (v.getId()) {
            case R.id.search_frequent_delete_icon:
                if (frequentListener != null) {
                    frequentListener.onDeleteIconClick();
                }
                getDeleteHistoryDialog().show();
                break;
            case R.id.search_frequent_delete_all:
                deleteAll();
                break;
            case R.id.search_frequent_finish:
                updateEditState(false, true);
                if (type == 1) {
                    SearchReporter.reportComModuleFunctionClick("cancel");
                }
                frequentListener.onEditStateChanged(false);
                break;
            default:
                break;
        }
    }

    public void setGuideClickListener(GuideClickListener clickListener) {
        guideListener = clickListener;
    }

    public final void updateEditState(boolean editState, boolean editable) {
        // Entering edit mode first folds the flow if it is expanded, which also reports a fold
        // event. Leaving edit mode does not expand it again.
        if (editState) {
            deleteAllView.setVisibility(VISIBLE);
            finishView.setVisibility(VISIBLE);
            if (expanded) {
                toggleFold();
            }
            flowLayout.setEditMode(true);

        } else {
            deleteAllView.setVisibility(GONE);
            finishView.setVisibility(GONE);
            flowLayout.setEditMode(false);

        }
        // editable controls only the delete icon, independently of the edit state.
        if (editable) {
            deleteIcon.setVisibility(VISIBLE);
        } else {
            deleteIcon.setVisibility(GONE);
        }
    }
    /**
     * Called on the main thread from a post. The data list is replaced only when the items
     * differ; an identical result keeps the current items and exposure flag.
     */
    public static void refreshFrequent(SearchFrequentView frequentView, List<SearchFrequentItem> list, List<SearchFrequentItem> dataSet) {
        // Same visibility rule as setShowSearchHistory, but based on the new history list and the
        // settings flag.
        frequentView.setVisibility(!list.isEmpty() && !ConfigUtils.isGhostMode(frequentView.getContext()) &&
                SettingsPrefs.getInstance().isSearchHistoryEnabled());

        Boolean editable = !list.isEmpty();
        SearchFrequentFlowLayout frequentFlowLayout = frequentView.flowLayout;
        // A null current list or data set counts as changed. When the items match, the existing
        // views and the exposure flag are left alone, so the same chips are not reported again.
        if (frequentFlowLayout.getDataList() == null || dataSet == null || !sameItems(frequentFlowLayout.getDataList(), dataSet)) {
            frequentFlowLayout.exposureReported = false;
            frequentFlowLayout.setDataList(dataSet);
        } else {
            //历史数据相同
            AppLogger.INSTANCE.d("SearchFrequentFlowLayout", "refreshFrequent 历史数据相同");
        }
        frequentFlowLayout.post(new DeferredViewSteps(frequentView));
        // Every refresh leaves edit mode, and the delete icon is shown only when there is history.
        frequentView.updateEditState(false, editable);

        // Cleared only here on the success path, so loads stay blocked from the start of
        // loadHistory until this refresh has applied its data.
        frequentView.loadingHistory = false;
    }

    /**
     * Compares the lists position by position, by index and by word, type and web URL. Titles and
     * other fields are ignored, and an item whose data is not SearchFrequentInfo makes the lists
     * count as different. Example: two three-chip lists that differ only in a title count as the
     * same.
     */
    private static boolean sameItems(List<SearchFrequentItem> oldList, List<SearchFrequentItem> newList) {
        if (oldList.size() != newList.size()) {
            return false;
        }
        for (int i = 0; i < oldList.size(); i++) {
            SearchFrequentItem oldItem = oldList.get(i);
            SearchFrequentItem newItem = newList.get(i);
            if (oldItem.index != newItem.index || !(oldItem.data instanceof SearchFrequentInfo)
                    || !(newItem.data instanceof SearchFrequentInfo)) {
                return false;
            }
            SearchFrequentInfo oldInfo = (SearchFrequentInfo) oldItem.data;
            SearchFrequentInfo newInfo = (SearchFrequentInfo) newItem.data;
            if (!TextUtils.equals(oldInfo.getWord(), newInfo.getWord())
                    || !TextUtils.equals(oldInfo.getType(), newInfo.getType())
                    || !TextUtils.equals(oldInfo.getWebUrl(), newInfo.getWebUrl())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onGlobalLayout() {

        SearchFrequentFlowLayout flowLayout = this.flowLayout;
        boolean currentExpand = expanded;
        // The flag is set before reporting, so later layout passes skip this until new data or a
        // new line limit clears it again.
        if (!flowLayout.exposureReported) {
            flowLayout.exposureReported = true;
            //上报曝光
            int showCount = Math.min(flowLayout.getVisibleCount(), flowLayout.getDataList().size());
            List<SearchFrequentItem> list = flowLayout.getDataList().subList(0, showCount);
            // Ceiling division: 19 visible items give 19 / 8 = 2 with a remainder of 3, so there
            // are 3 groups, covering 0-8, 8-16 and 16-19.
            int groupCount = list.size() / 8;
            if (list.size() % 8 != 0) {
                groupCount++;
            }
            for(int i = 0; i < groupCount; i++){
                int start = i * 8;
                int end = Math.min((i + 1) * 8, list.size());
                String from = SearchOperateActivity.entrySource;
                String position = currentExpand? "default" : "more";
                List<SearchFrequentItem> group = list.subList(start, end);
                StatEvent event = AppApiHelpers.statEvent("browser_an_search", "search_page_comModule_show");
                if (group != null && !group.isEmpty()) {
                    List<HashMap<String, String>> params = new ArrayList<>();
                    for (SearchFrequentItem item : group) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", SearchReporter.getTypeName(item.index));
                        // Every reported item is cast to SearchFrequentInfo; loadHistory gives all
                        // its entries, including the fixed and fold ones, data of that type.
                        map.put("id", ((SearchFrequentInfo) item.data).getReportContent());
                        // rn is the item's row and column joined by an underscore, for example
                        // "1_3".
                        map.put("rn", item.row + "_" + item.column);
                        params.add(map);
                    }
                    event.add("from", from);
                    event.add("position", position);
                    String contentList;
                    if (params.isEmpty()) {
                        contentList = "";
                    } else {
                        // key=value pairs joined by ',', items joined by ';'
                        StringBuilder builder = new StringBuilder();
                        for (HashMap<String, String> map : params) {
                            for (String key : map.keySet()) {
                                String value = map.get(key);
                                builder.append(key);
                                builder.append('=');
                                builder.append(value);
                                builder.append(',');
                            }
                            // Drops the trailing comma after each item's pairs; the later check
                            // drops the final semicolon.
                            if (builder.length() > 0) {
                                builder.deleteCharAt(builder.length() - 1);
                            }
                            builder.append(';');
                        }
                        if (builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        String paramList = builder.toString();
                        AppLogger.INSTANCE.d("a", "appendReportParamList=" + paramList);
                        contentList = UrlUtils.urlEncode(paramList);
                    }
                    event.add("contentlist", contentList);
                    event.add("from", SearchOperateActivity.entrySource);
                    SearchReporter.report(event);
                }
            }
        }
    }
}
