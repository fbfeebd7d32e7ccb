/*
 * Serves three popup-menu entries for a bookmark row, chosen by the action code given at
 * construction: 0 opens the bookmark in a new browser tab, 1 opens the edit screen, and any other
 * value enters multi-select with this bookmark pre-selected. Each branch closes the popup (the
 * new-tab branch only when an activity is found) and performs its action. It then builds a
 * "bookmark" stat event whose attribute1 is bookmarks_list_more_click and whose click_id names the
 * branch. The event goes to Analytics and, when StatReporter has a listener, is appended to that
 * EventLogPanel through a LogAppendTask posted with MainHandler.
 */
package app.bookmark.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.DataAndContextHelpers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.service.XWebsite;
import com.solvetia.mobile.bookmarks.BookmarkActivity;
import com.solvetia.mobile.bookmarks.BookmarkEditActivity;
import com.solvetia.mobile.bookmarks.BookmarkInfo;
import com.solvetia.mobile.homepage.report.StatEvent;

import java.util.HashMap;

import analytics.Analytics;
import app.context.AppContext;
import app.dialog3.EventLogPanel;
import app.dialog3.LogAppendTask;
import kotlin.jvm.internal.Intrinsics;
import app.cloud.stats.StatReporter;
import app.util2.MainHandler;

public final class BookmarkMenuClickListener implements View.OnClickListener {

    public final Context context;

    public final BookmarkInfo data;

    public final BookmarkMenuPopup popup;

    /**
     * Selects the branch in onClick: 0 is open in new tab, 1 is edit, and every other value, for
     * example 2, falls to the select branch.
     */
    public final int action;

    /**
     * Three-argument form always builds the new-tab action.
     */
    public BookmarkMenuClickListener(Context context, BookmarkInfo data, BookmarkMenuPopup popup) {
        this.action = 0;
        this.context = context;
        this.data = data;
        this.popup = popup;
    }

    public BookmarkMenuClickListener(BookmarkMenuPopup popup, Context context, BookmarkInfo data, int i) {
        this.action = i;
        this.popup = popup;
        this.context = context;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {

        Activity activity;
        switch (this.action) {
            case 0: {
                BookmarkInfo data0 = this.data;
                BookmarkMenuPopup popup0 = this.popup;
                // Only this branch checks the field context directly; it is read from the field
                // again below, so a null context fails here first.
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(data0, "$data");
                Intrinsics.checkNotNullParameter(popup0, "this$0");
                // Resolved before the window-limit check. A null activity still allows the tab to
                // open, but then the popup is neither dismissed nor the activity finished.
                activity = DataAndContextHelpers.findActivity(context);
                // open new tab
                XWebsite website = (XWebsite) XLServiceProvider.getDefault(AppContext.context).getService("website");
                // When the tab limit is reached, only the limit toast appears. No tab opens, the
                // popup stays, and no stat event is sent.
                if(website.isWindowsCountLimit()){
                    website.showPageLimitToast();
                }else{
                    // Bundle keys read by the website service: the entry point, the URL to load, a
                    // mode flag and an empty suffix.
                    Bundle extra = new Bundle();
                    extra.putString("from", "bookmark_more");
                    extra.putString("web_url", data0.getUrl());
                    extra.putInt("mode", 16);
                    extra.putString("suffix", "");
                    // Finishing the bookmark screen happens before the browser starts, so the user
                    // lands on the new tab rather than back in the list.
                    if (activity != null) {
                        popup0.dismiss();
                        // 需要告知页面关闭当前界面
                        activity.finish();
                    }
                    OpResult opResult = new OpResult();
                    website.startBrowserWithUrl(extra, opResult);

                    // statics
                    String name;
                    // Name and URL come from the popup's bookmark, and null becomes an empty
                    // string before being added to the event.
                    name = popup0.bookmarkInfo.getName();

                    if (name == null)
                        name = "";

                    String url;
                    url = popup0.bookmarkInfo.getUrl();
                    if (url == null) {
                        url = "";
                    }


                    String eventId = (String) "bookmark";
                    String attribute1 =  (String) "bookmarks_list_more_click";
                    // StatEvent.build starts the event with id "bookmark"; attribute1 then records
                    // which popup-menu interaction this was.
                    StatEvent statEvent = StatEvent.build(eventId).addString("attribute1", attribute1);
                    Intrinsics.checkNotNullExpressionValue(statEvent, "build(eventId)\n         …Y_ATTRIBUTE1, attribute1)");

                    String clickId = (String) "open_new_tab";
                    String name1 = (String) name;
                    String url1 = (String) url;
                    // click_id distinguishes the three branches in reports: open_new_tab here,
                    // edit and select below.
                    statEvent.add("click_id", clickId);
                    statEvent.add("name", name1);
                    statEvent.add("url", url1);
                    // Sent to Analytics unconditionally; the listener forward below is optional.
                    Analytics.getInstance().event(statEvent.mEventId, statEvent.getExtraData());
                    StatReporter.StatListener statListener = StatReporter.listener;
                    if (statListener != null) {
                        String mEventId = statEvent.mEventId;
                        Intrinsics.checkNotNullExpressionValue(mEventId, "statEvent.mEventId");
                        // attribute1 is read back from the event's own extra data and defaults to
                        // an empty string if the map lacks it.
                        String attribute = (String) statEvent.getExtraData().get("attribute1");
                        if (attribute == null) {
                            attribute = "";
                        }

                        HashMap<String, String> extraData = statEvent.getExtraData();
                        Intrinsics.checkNotNullExpressionValue(extraData, "statEvent.extraData");
                        EventLogPanel logPanel = (EventLogPanel) statListener;
                        // The log append is posted to MainHandler instead of being called inline,
                        // and it receives the same extra-data map that was given to Analytics.
                        MainHandler.post((Runnable)(new LogAppendTask(logPanel, mEventId, attribute, extraData)));
                    }
                }
                break;
            }
            case 1: {
                BookmarkMenuPopup popup1 = this.popup;
                Context context1 = this.context;
                BookmarkInfo data1 = this.data;
                Intrinsics.checkNotNullParameter(popup1, "this$0");
                Intrinsics.checkNotNullParameter(context1, "$context");
                Intrinsics.checkNotNullParameter(data1, "$data");
                // Unlike the new-tab branch, the popup is always dismissed here before the edit
                // screen is started.
                popup1.dismiss();
                // The edit screen receives the entry point plus the current URL and name so it can
                // prefill its fields.
                Intent intent = new Intent(context1, BookmarkEditActivity.class);
                intent.putExtra("from", "list_more");
                intent.putExtra("url", data1.getUrl());
                intent.putExtra("name", data1.getName());
                activity = DataAndContextHelpers.findActivity(context1);
                // The request code 1000 identifies this edit when the result returns to the
                // hosting activity's onActivityResult. The activity found from context1 is used
                // without a null check.
                activity.startActivityForResult(intent, 1000);

                // statics
                String name1;
                name1 = popup1.bookmarkInfo.getName();
                if (name1 == null) {
                    name1 = "";
                }

                String url2;
                url2 = popup1.bookmarkInfo.getUrl();
                if (url2 == null) {
                    url2 = "";
                }

                String eventId1 = "bookmark" ;
                String attr1 = "bookmarks_list_more_click";

                StatEvent statEvent1 = StatEvent.build(eventId1).addString("attribute1", attr1);
                Intrinsics.checkNotNullExpressionValue(statEvent1, "build(eventId)\n         …Y_ATTRIBUTE1, attribute1)");
                // Same event layout as the new-tab branch, with click_id "edit".
                String clickId2 = "edit";
                String name2 = name1;
                String url3 = url2 ;
                statEvent1.add("click_id", clickId2);
                statEvent1.add("name", name2);
                statEvent1.add("url", url3);
                Analytics.getInstance().event(statEvent1.mEventId, statEvent1.getExtraData());
                StatReporter.StatListener statListener1 = StatReporter.listener;
                if (statListener1 != null) {
                    String mEventId1 = statEvent1.mEventId;
                    Intrinsics.checkNotNullExpressionValue(mEventId1, "statEvent.mEventId");
                    String attribute1 = (String) statEvent1.getExtraData().get("attribute1");
                    if (attribute1 == null) {
                        attribute1 = "";
                    }

                    HashMap<String, String> extraData1 = statEvent1.getExtraData();
                    Intrinsics.checkNotNullExpressionValue(extraData1, "statEvent.extraData");
                    EventLogPanel logPanel1 = (EventLogPanel) statListener1;
                    MainHandler.post((Runnable)(new LogAppendTask(logPanel1, mEventId1, attribute1, extraData1)));
                }
                break;
            }
            default: {
                BookmarkMenuPopup popup2 = this.popup;
                Context context2 = this.context;
                BookmarkInfo data2 = this.data;
                Intrinsics.checkNotNullParameter(popup2, "this$0");
                Intrinsics.checkNotNullParameter(context2, "$context");
                Intrinsics.checkNotNullParameter(data2, "$data");
                popup2.dismiss();
                // Selection only happens when the context belongs to a BookmarkActivity. In any
                // other host the popup closes and the event is still sent.
                activity = DataAndContextHelpers.findActivity(context2);
                if (activity instanceof BookmarkActivity) {
                    BookmarkActivity bookmarkActivity = (BookmarkActivity) activity;
                    String selectedUrl = data2.getUrl();
                    BaseQuickAdapter bookmarkAdapter = bookmarkActivity.adapter;
                    if (bookmarkAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }

                    // Every adapter item is compared, so duplicate bookmarks sharing the URL are
                    // all marked selected. Items already selected stay selected, and nothing is
                    // deselected.
                    Iterable items = (Iterable) bookmarkAdapter.getData();
                    Intrinsics.checkNotNullExpressionValue(items, "adapter.data");
                    for (Object item : items) {
                        // TextUtils.equals treats two null URLs as equal, so a null selected URL
                        // matches every item whose URL is also null.
                        if (TextUtils.equals((CharSequence) selectedUrl, (CharSequence) ((BookmarkInfo) item).getUrl())) {
                            ((BookmarkInfo) item).setSelected(true);
                        }
                    }
                    // Select mode is entered after the flags are set, so the pre-selected rows are
                    // already in place when the mode starts.
                    bookmarkActivity.enterSelectMode();
                }

                // statics
                String name2;
                name2 = popup2.bookmarkInfo.getName();
                if (name2 == null) {
                    name2 = "";
                }

                String url3;
                url3 = popup2.bookmarkInfo.getUrl();
                if (url3 == null) {
                    url3 = "";
                }

                String eventId2 = "bookmark" ;
                String attr2 = "bookmarks_list_more_click";

                StatEvent statEvent2 = StatEvent.build(eventId2).addString("attribute1", attr2);
                Intrinsics.checkNotNullExpressionValue(statEvent2, "build(eventId)\n         …Y_ATTRIBUTE1, attribute1)");
                // Same event layout, with click_id "select".
                String clickId3 = "select";
                String name3 = name2;
                String url4 = url3 ;
                statEvent2.add("click_id", clickId3);
                statEvent2.add("name", name3);
                statEvent2.add("url", url4);
                Analytics.getInstance().event(statEvent2.mEventId, statEvent2.getExtraData());
                StatReporter.StatListener statListener2 = StatReporter.listener;
                if (statListener2 != null) {
                    String mEventId2 = statEvent2.mEventId;
                    Intrinsics.checkNotNullExpressionValue(mEventId2, "statEvent.mEventId");
                    String attribute2 = (String) statEvent2.getExtraData().get("attribute1");
                    if (attribute2 == null) {
                        attribute2 = "";
                    }

                    HashMap<String, String> extraData2 = statEvent2.getExtraData();
                    Intrinsics.checkNotNullExpressionValue(extraData2, "statEvent.extraData");
                    EventLogPanel logPanel2 = (EventLogPanel) statListener2;
                    MainHandler.post((Runnable)(new LogAppendTask(logPanel2, mEventId2, attribute2, extraData2)));
                }
                break;
            }
        }
    }
}
