/*
 * Runnable that packs several small tasks into one class. Each constructor fixes a mode and stores
 * a target plus two arguments, and run switches on the mode and casts the fields back to their
 * types. The modes refresh the frequent-search view, place the title bar cursor, look up and
 * report a site's collect state, hand a task icon bitmap to a callback, and forward sniffed URLs
 * or results to a sniffer's callback. Mode 2 looks up by URL and posts a mode 3 task to the main
 * handler, which reports the result.
 */
package app.search.listeners;

import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;

import app.bookmark.CollectWebsiteUtils;
import app.collect.SiteItem;
import app.download.ui.TaskIconUtils;
import app.sniff2.BaseSniffer;
import app.theme.ThemedContextHolder;
import app.util.AppLogger;
import app.util.BitmapUtils;
import app.util2.MainHandler;

import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.service.IOpResult;
import com.solvetia.mobile.search.widget.SearchFrequentView;
import com.solvetia.mobile.search.widget.SearchTitleBar;
import com.solvetia.mobile.service.HistoryService;

import kotlin.jvm.functions.Function1;

import java.util.List;

import web.bridge.WebViewCore;

public final class SearchTaskRunnable implements Runnable {
    /**
     * Read by run to pick a branch; the meaning of target, firstArg and secondArg depends on it.
     */
    public final int mode;
    public final Object target, firstArg, secondArg;

    public void run() {
        switch(mode) {
            case 0: {
                SearchFrequentView.refreshFrequent((SearchFrequentView)target,
                        (List)firstArg,
                        (List)secondArg);
                break;
            }
            case 1: {
                SearchTitleBar titleBar = (SearchTitleBar)target;
                CharSequence text = (CharSequence)firstArg;
                CharSequence other = (CharSequence)secondArg;
                // The cursor goes to the shorter of the two lengths. For example, text of length 5
                // and other of length 3 puts it at 3, and lengths 2 and 4 put it at 2.
                int length = text.length();
                int otherLength = other.length();
                try {
                    if (length == 0) {
                        // Empty text only logs and leaves the selection untouched.
                        AppLogger.INSTANCE.d("SearchTitleBar",
                                "setSafeSelection \u957f\u5ea6\u4e3a0\u4e0d\u9700\u8981\u8bbe\u7f6e");
                    } else if (length > otherLength) {
                        titleBar.editText.setSelection(otherLength);
                    } else {
                        titleBar.editText.setSelection(length);
                    }
                } catch (Exception e) {
                    // 设置失败时退回一位再试
                    if (length > otherLength) {
                        try {
                            titleBar.editText.setSelection(otherLength - 1);
                        } catch (Exception ignored) {
                        }
                    } else {
                        try {
                            titleBar.editText.setSelection(length - 1);
                        } catch (Exception ignored) {
                        }
                    }
                }
                break;
            }
            case 2: {
                final HistoryService.Callback ref = (HistoryService.Callback)target;
                // The lookup runs on whichever thread runs this task; the item is then carried to
                // the main thread in a mode 3 task, together with the same result listener.
                SiteItem item = CollectWebsiteUtils.queryByUrl((String)firstArg);
                MainHandler.post(new SearchTaskRunnable(ref, item, (IOpResult)secondArg));
                break;
            }
            case 3: {
                HistoryService.Callback ref = (HistoryService.Callback)target;
                SiteItem item = (SiteItem)firstArg;
                // A null item, or one whose access time is 0, is reported as not collected; any
                // nonzero access time counts as collected.
                boolean collect =
                    item != null && item.accessTime != 0L;
                HistoryService.reportCollectState(ref.service, collect, (IOpResult)secondArg);
                break;
            }
            case 4: {
                Function1 callback = (Function1)firstArg;
                Bitmap cachedIcon = (Bitmap)target;
                TaskInfo taskInfo = (TaskInfo)secondArg;
                // A cached bitmap is passed straight through. Otherwise the task's icon resource
                // is loaded from the themed context and converted, so the callback is invoked once
                // on either path.
                if (cachedIcon != null) {
                    callback.invoke(cachedIcon);
                }
                else {
                    int iconRes = TaskIconUtils.getTaskIconRes(taskInfo);
                    ThemedContextHolder holder = ThemedContextHolder.instance;
                    Bitmap bitmap =
                        BitmapUtils.toBitmap(ContextCompat.getDrawable(ThemedContextHolder.themedContext,
                            iconRes));
                    callback.invoke(bitmap);
                }
                break;
            }
            case 5: {
                BaseSniffer sniffer = (BaseSniffer)target;
                // currentUrl is stored before the callback runs, so code reached from onSniffUrl
                // already sees the new URL.
                sniffer.currentUrl = (String)firstArg;
                WebViewCore webView = sniffer.webView;
                String webUrl = webView != null ? webView.getUrl() : null;
                sniffer.callback.onSniffUrl((String)firstArg, (String) secondArg);
                break;
            }
            case 6: {
                BaseSniffer sniffer = (BaseSniffer)target;
                WebViewCore webView = sniffer.webView;
                String webUrl = webView != null ? webView.getUrl() : null;
                sniffer.callback.onSniffResults((String)secondArg, (List)firstArg);
                break;
            }
        }
    }

    /**
     * Mode 4 constructor; cachedIcon may be null, in which case run builds the bitmap from the
     * task's icon resource.
     */
    public SearchTaskRunnable(Bitmap cachedIcon, Function1 callback, TaskInfo taskInfo) {
        this.mode = 4;
        this.target = cachedIcon;
        this.firstArg = callback;
        this.secondArg = taskInfo;
    }

    public SearchTaskRunnable(SearchFrequentView view, List firstList, List secondList) {
        this.mode = 0;
        this.target = view;
        this.firstArg = firstList;
        this.secondArg = secondList;
    }

    public SearchTaskRunnable(SearchTitleBar titleBar, CharSequence text, CharSequence other) {
        this.mode = 1;
        this.target = titleBar;
        this.firstArg = text;
        this.secondArg = other;
    }

    /**
     * Mode 3 constructor, which mode 2 uses to carry the found item to the main thread.
     */
    public SearchTaskRunnable(HistoryService.Callback callback, SiteItem item, IOpResult result) {
        this.mode = 3;
        this.target = callback;
        this.firstArg = item;
        this.secondArg = result;
    }

    public SearchTaskRunnable(BaseSniffer sniffer, String url, String title) {
        this.mode = 5;
        this.target = sniffer;
        this.firstArg = url;
        this.secondArg = title;
    }

    /**
     * Unlike mode 5, the list is stored in firstArg and the URL in secondArg; run swaps them back
     * when it calls onSniffResults.
     */
    public SearchTaskRunnable(BaseSniffer sniffer, String url, List host) {
        this.mode = 6;
        this.target = sniffer;
        this.firstArg = host;
        this.secondArg = url;
    }
}
