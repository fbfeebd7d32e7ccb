/*
 * Handles a tap on a hot word chip by reading the SearchHintWord kept in the chip's data and
 * acting on its type. Live words dispatch a route, link words open a web view, and any other type
 * starts a search for the word. Both callbacks report the event as handled.
 */
package com.solvetia.mobile.search.widget.wordsflow;

import app.bookmark.SearchHintWord;

import android.net.Uri;
import android.text.TextUtils;

import com.wellenix.browser.web.XLWebViewActivity;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.service.OpResult;

import app.browser.window.ActiveActivityHolder;

import app.stat.SearchReporter;

import app.bridge.ApiBridge;

import app.search.hotwords.HotWordClickTask;

public class HotWordClickListener implements BaseWordsFlowLayout.OnWordsFlowItemClickListener {

    public final SearchHotWordFlowLayout layout;

    public HotWordClickListener(SearchHotWordFlowLayout searchHotWordFlowLayout) {
        this.layout = searchHotWordFlowLayout;
    }

    @Override
    public boolean onItemClick(BaseWordsFlowItem item) {
        // The casts rely on every chip having been built by updateHotWords, which stores the
        // SearchHintWord in HotWordItem.data.
        String key = ((SearchHintWord) item.getData().data).word;
        String type = ((SearchHintWord) item.getData().data).type;
        String url = ((SearchHintWord) item.getData().data).wordId;
        switch (type) {
            case "recommend_word_type_live": {
                // A live word opens the live tab when wordId is empty or "0". Any other value
                // is dispatched as the target URL.
                if (TextUtils.isEmpty(url) || "0".equals(url)) {
                    // jump to the live tab of the home page
                    ApiBridge.dispatch(Uri.parse("exampleapp://app.example/homepage").buildUpon().appendQueryParameter("tabKey", "live")
                            .appendQueryParameter("from", "SearchContentFragment").build().toString(), new OpResult());
                } else {
                    ApiBridge.dispatch(url, new OpResult());
                }
            }
            break;
            case "recommend_word_type_link": {
                // For link words, the wordId field carries the page URL.
                XLWebViewActivity.startWithUrl(layout.getContext(), url);
            }
            break;
            default: {
                int catType = 1;
                // The click task runs on the write executor, while opening the search and
                // reporting it happen on the calling thread.
                XLThreadPool.ReadWriteExecutors.writeExecutor.execute(new HotWordClickTask(layout, key));
                ActiveActivityHolder.openUrl(layout.getContext(), key, "search_hot_word");
                SearchReporter.reportSearchStart(key, catType, 0, "popular");
            }
            break;
        }

        return true;
    }

    @Override
    public boolean onItemLongClick(BaseWordsFlowItem item) {
        return true;
    }
}
