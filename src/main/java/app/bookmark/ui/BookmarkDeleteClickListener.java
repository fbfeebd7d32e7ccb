/*
 * Handles the delete entry of a bookmark row's popup menu. A click closes the popup and deletes
 * the bookmark by URL through BookmarkManager. When the context belongs to a BookmarkActivity, it
 * also removes the row from that activity's adapter and shows the empty view once no rows remain.
 * Finally it shows a confirmation toast and builds a stat event carrying the bookmark's name and
 * URL, which is forwarded to the StatReporter listener when one is registered.
 */
package app.bookmark.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.billingclient.api.DataAndContextHelpers;
import com.applovin.impl.CheckedStatEvent;
import com.applovin.impl.StatEventValues;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellenix.mobile.R;
import com.wellenix.service.XToast;
import com.wellenix.uikit.adapter.XBaseAdapter;
import com.solvetia.mobile.bookmarks.BookmarkActivity;
import com.solvetia.mobile.bookmarks.BookmarkInfo;
import com.solvetia.mobile.homepage.report.StatEvent;

import java.util.HashMap;

import app.dialog3.EventLogPanel;
import kotlin.jvm.internal.Intrinsics;
import app.cloud.stats.StatReporter;
import app.bookmark.BookmarkManager;

public final class BookmarkDeleteClickListener implements View.OnClickListener {

    public final BookmarkMenuPopup popup;

    public final BookmarkInfo data;

    public final Context context;

    /**
     * Adapter index of the row, fixed when the listener is built. It must still point at this
     * bookmark's row when the click arrives, because the adapter removal uses it directly instead
     * of searching by URL.
     */
    public final int position;

    public BookmarkDeleteClickListener(BookmarkMenuPopup popup, BookmarkInfo data, Context context, int i) {
        this.popup = popup;
        this.data = data;
        this.context = context;
        this.position = i;
    }

    @Override
    public final void onClick(View v) {
        BookmarkMenuPopup popup = this.popup;
        BookmarkInfo data = this.data;
        Context context = this.context;
        int position = this.position;
        // These Kotlin checks throw NullPointerException naming the captured value if any of the
        // three fields is null, before any work is done.
        Intrinsics.checkNotNullParameter(popup, "this$0");
        Intrinsics.checkNotNullParameter(data, "$data");
        Intrinsics.checkNotNullParameter(context, "$context");
        popup.dismiss();
        // Deletion is keyed by URL and runs before the activity check, so stored bookmarks change
        // even when the host is not a BookmarkActivity and no list row is removed. The second
        // argument is passed as null.
        BookmarkManager.INSTANCE.deleteByUrl(data.getUrl(), null);
        Activity activity = DataAndContextHelpers.findActivity(context);
        if (activity instanceof BookmarkActivity) {
            BookmarkActivity activity1 = (BookmarkActivity) activity;
            BaseQuickAdapter adapter = activity1.adapter;
            // An unset adapter raises Kotlin's uninitialized-property exception rather than
            // failing later inside remove.
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            adapter.remove(position);
            XBaseAdapter baseAdapter = activity1.adapter;
            if (baseAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            // Example: with one row left, removing position 0 makes getDataSize return 0, so the
            // empty view replaces the list.
            if (baseAdapter.getDataSize() == 0) {
                activity1.showEmptyView();
            }

        }

        // The toast is shown whatever activity hosts the context, after both the store and list
        // deletions.
        XToast.show(this.context, this.context.getString(R.string.deleted_successfully));

        // statics
        String name;
        // Name and URL for the event come from the popup's own bookmark, not from data. A null
        // value becomes an empty string, so the event never carries null for these keys.
        name = this.popup.bookmarkInfo.getName();
        if (name == null) {
            name = "";
        }

        String url;
        url = this.popup.bookmarkInfo.getUrl();
        if (url == null) {
            url = "";
        }

        StatEvent statEvent = CheckedStatEvent.build("delete", "clickId", "bookmark", "eventId", "bookmarks_list_more_click", "attribute1",
                "bookmark", "attribute1", "bookmarks_list_more_click",
                "build(eventId)\n         …Y_ATTRIBUTE1, attribute1)", "click_id", "delete");
        statEvent.add("name", name);
        StatEventValues.addValue(statEvent, "url", url, statEvent, "statEvent").event(statEvent.mEventId, statEvent.getExtraData());
        StatReporter.StatListener statListener = StatReporter.listener;
        // The listener step only runs when StatReporter has one registered. The listener is cast
        // to EventLogPanel and receives the event id, the attribute1 value (empty if absent) and
        // the full extra-data map.
        if (statListener != null) {
            String mEventId = statEvent.mEventId;
            String attribute = (String) androidx.core.app.StatEventExtras.get(mEventId, "statEvent.mEventId", statEvent, "attribute1");
            if (attribute == null) {
                attribute = "";
            }

            HashMap<String, String> extraData = statEvent.getExtraData();
            Intrinsics.checkNotNullExpressionValue(extraData, "statEvent.extraData");
            androidx.core.app.EventLogForwarder.forward((EventLogPanel) statListener, mEventId, attribute, extraData);
        }

    }
}
