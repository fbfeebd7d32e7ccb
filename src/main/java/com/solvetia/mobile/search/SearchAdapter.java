/*
 * Backs a RecyclerView list of search history and loads the rows it shows. loadHistoryItems runs
 * on a background read executor. It reads up to 10 recent websites and up to 5 recent search
 * records, and keeps only records of user "0". Each kept record becomes a word row (type 2), or a
 * website row (type 3) titled from a matching history URL. The resulting holders go to the
 * caller's task through MainThreadTaskRunner, and the caller fills the public items list that the
 * adapter methods read.
 */
package com.solvetia.mobile.search;

import app.bookmark.HistoryWebsiteInfo;
import app.bookmark.SearchRecordDbHelper;
import app.bookmark.WebsiteHistoryHelper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchHistoryHolder;
import app.task4.MainThreadTaskRunner;

import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.mobile.room.AppDataBase;
import com.wellenix.mobile.room.bean.SearchHistoryInfo;
import com.solvetia.mobile.R;
import com.solvetia.mobile.search.viewholder.SearchBaseItemViewHolder;
import com.solvetia.mobile.search.viewholder.SearchHistoryRemoveViewHolder;
import com.solvetia.mobile.search.viewholder.SearchHistoryTitleViewHolder;
import com.solvetia.mobile.search.viewholder.SearchHistoryWebSiteViewHolder;
import com.solvetia.mobile.search.viewholder.SearchHistoryWordViewHolder;

import app.account.AccountUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import url.UrlUtils.UrlChecker;

/**
 * Renders whatever is in items; the adapter itself never fills or refreshes that list.
 */
public class SearchAdapter extends RecyclerView.Adapter {

    /**
     * Display order equals list order, and each holder's position field doubles as its view type
     * (1 to 4).
     */
    public List<SearchHistoryHolder> items = new ArrayList<>();
    public LayoutInflater inflater;

    public SearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Delegates unchanged to loadHistoryItems.
     */
    public static void loadData(final MainThreadTaskRunner.Task2 task) {
        loadHistoryItems(task);
    }

    /**
     * Returns at once; the work below runs later on the read pool, and the task is invoked once
     * per call with the holder list, which may be empty.
     */
    public static void loadHistoryItems(final MainThreadTaskRunner.Task2 task) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // Maps URL to title; if two entries share a URL, the one iterated last wins.
                final List<HistoryWebsiteInfo> recentWebsites = WebsiteHistoryHelper.getRecentWebsites(10);
                Map<String, String> historyUrlTitleMap = new HashMap<>();
                for (HistoryWebsiteInfo recordInfo1 : recentWebsites) {
                    historyUrlTitleMap.put(recordInfo1.url, recordInfo1.title);
                }
                SearchRecordDbHelper instance = SearchRecordDbHelper.getInstance();
                List<SearchHistoryInfo> list;

                // The query runs while holding the SearchRecordDbHelper singleton's lock, so it
                // cannot interleave with other code synchronized on that instance.
                synchronized (instance) {
                    list = AppDataBase.appDb.getSearchHistoryDao().findRecent(5);
                }
                if (!list.isEmpty()) {

                    List<SearchHistoryHolder> holders = new ArrayList<>();
                    for (SearchHistoryInfo recordInfo : list) {
                        String userId = recordInfo.getUserId();
                        AccountUtil.getInstance();
                        // only entries of the default user "0" are listed
                        if (userId.equals("0")) {
                            SearchHistoryHolder holder;
                            // Keywords that UrlChecker does not treat as URLs become plain word
                            // rows of type 2.
                            if (!UrlChecker.isUrl(recordInfo.getKeyword())) {
                                holder = new SearchHistoryHolder(2);
                            } else {
                                String url = recordInfo.getKeyword();
                                // falls back to the keyword itself when no history entry matches
                                String title = url;
                                URL keywordUrl = null;

                                // With no recent websites, no lookup runs and the title stays the
                                // keyword.
                                if (!historyUrlTitleMap.isEmpty()) {
                                    try {
                                        // Succeeds only when the keyword carries a protocol Java
                                        // recognizes, which selects the exact-match branch below.
                                        keywordUrl = new URL(url);
                                    } catch (MalformedURLException e) {
                                        // keyword has no protocol: compare against host, path and query of each history url
                                        Iterator iterator = historyUrlTitleMap.keySet().iterator();
                                        while (iterator.hasNext()) {
                                            String s = (String) iterator.next();
                                            try {
                                                URL historyUrl = new URL(s);

                                                String keyword = historyUrl.getHost() + (historyUrl.getPath() != null && !historyUrl.getPath().equals("/") ? historyUrl.getPath() : "") + (historyUrl.getQuery() != null ? ("?") : "") + (historyUrl.getQuery() != null ? historyUrl.getQuery() : "");
                                                if (keyword.equals(url)) {
                                                    title = historyUrlTitleMap.get(s);
                                                    break;
                                                }

                                            } catch (MalformedURLException e2) {
                                                e2.printStackTrace();
                                            }
                                        }
                                    }

                                    // Reached only when the keyword parsed as a URL; port and
                                    // fragment are not compared.
                                    if (keywordUrl != null) {
                                        try {
                                            // Because the try wraps the whole loop, the first
                                            // history URL that fails to parse ends the search. The
                                            // title then stays the keyword unless an earlier entry
                                            // already matched.
                                            for (Iterator<String> iterator2 = historyUrlTitleMap.keySet().iterator(); iterator2.hasNext();) {
                                                String historyUrlStr = (String) iterator2.next();

                                                URL historyUrl2 = new URL(historyUrlStr);

                                                if (TextUtils.equals(historyUrl2.getProtocol(), keywordUrl.getProtocol()) && TextUtils.equals(historyUrl2.getHost(), keywordUrl.getHost()) && TextUtils.equals(historyUrl2.getQuery(), keywordUrl.getQuery()) && TextUtils.equals(historyUrl2.getPath(), keywordUrl.getPath())) {

                                                    title = historyUrlTitleMap.get(historyUrlStr);

                                                    break;

                                                }
                                            }
                                        } catch (MalformedURLException e4) {
                                            e4.printStackTrace();
                                        }
                                    }

                                }

                                // Stores the matched title on the record itself, where the website
                                // row can read it.
                                holder = new SearchHistoryHolder(3);
                                recordInfo.setWebsiteTitle(title);

                            }

                            // Keeps the record on the holder so the row's view holder can bind it.
                            holder.historyInfo = recordInfo;
                            holders.add(holder);
                        }
                    }
                    // The list is empty if every record belonged to a user other than "0".
                    MainThreadTaskRunner.of(task).runNext(holders);
                } else {
                    MainThreadTaskRunner.of(task).runNext(new ArrayList<SearchHistoryHolder>());
                }
            }
        };
        XLThreadPool.Pools.readExecutor.execute(runnable);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType( int position) {
        // Returns the holder's stored type code, not its index in the list.
        return items.get(position).position;
    }


    /**
     * Every view holder created below extends SearchBaseItemViewHolder, which makes this cast
     * hold.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,  int i) {
        ((SearchBaseItemViewHolder) viewHolder).bind(items.get(i));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Maps type codes to layouts: 1 title, 2 word, 3 website, 4 remove.
        switch (viewType) {

            case 1:
                View titleView = inflater.inflate(R.layout.search_title_layout, viewGroup, false);
                return new SearchHistoryTitleViewHolder(titleView);
            case 2:
                View wordView = inflater.inflate(R.layout.search_history_word_item_layout, viewGroup, false);
                return new SearchHistoryWordViewHolder(wordView);
            case 3:
                View websiteView = inflater.inflate(R.layout.search_history_website_item_layout, viewGroup, false);

                return new SearchHistoryWebSiteViewHolder(websiteView);
            case 4:
                View removeView = inflater.inflate(R.layout.search_remove_history_layout, viewGroup, false);
                // Receives this adapter so the remove row can reach the list it belongs to.
                return new SearchHistoryRemoveViewHolder(removeView, this);
            default:
                // Any other type code yields null.
                return null;

        }
    }

}
