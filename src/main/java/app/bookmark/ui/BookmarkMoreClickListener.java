/*
 * Opens the bookmark row's popup menu when its more icon is tapped and reports that the menu was
 * shown. The popup is built from the holder's current layout position and the bookmark. It drops
 * below the icon, or is lifted above it when it would reach the screen bottom. A "bookmark" stat
 * event with attribute1 bookmarks_list_more_show, the name and the URL is then recorded and
 * forwarded to the StatReporter listener when present. Inside a BookmarkActivity, a list click is
 * also reported through BookmarkStatistics with the adapter mode and the activity's source.
 */
package app.bookmark.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.billingclient.api.DataAndContextHelpers;
import com.applovin.impl.StatEventValues;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenix.mobile.R;
import com.solvetia.mobile.bookmarks.BookmarkActivity;
import com.solvetia.mobile.bookmarks.BookmarkAdapter;
import com.solvetia.mobile.bookmarks.BookmarkInfo;
import com.solvetia.mobile.homepage.report.StatEvent;

import java.util.HashMap;

import app.dialog3.EventLogPanel;
import kotlin.jvm.internal.Intrinsics;
import app.cloud.stats.BookmarkStatistics;
import app.cloud.stats.StatReporter;
import app.util.ScreenUtil;

public final class BookmarkMoreClickListener implements View.OnClickListener {

    public final BaseViewHolder viewHolder;

    public final BookmarkInfo data;

    public final ImageView moreView;

    public final BookmarkAdapter adapter;

    public BookmarkMoreClickListener(BaseViewHolder viewHolder, BookmarkInfo data, ImageView moreView, BookmarkAdapter adapter) {
        this.viewHolder = viewHolder;
        this.data = data;
        this.moreView = moreView;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        BaseViewHolder viewHolder = this.viewHolder;
        BookmarkInfo data = this.data;
        ImageView moreView = this.moreView;
        BookmarkAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
        Intrinsics.checkNotNullParameter(data, "$data");
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Context context = viewHolder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "viewHolder.itemView.context");
        // The layout position is read at click time, so the popup and later row actions get the
        // row's current index, not the one it had when bound.
        int i = viewHolder.getLayoutPosition();
        BookmarkMenuPopup bookmarkMenuPopup = new BookmarkMenuPopup(context, i, data);
        Intrinsics.checkNotNullExpressionValue(moreView, "moreTv");
        Intrinsics.checkNotNullParameter(moreView, "view");
        // show the menu above the button when it would reach past the screen bottom
        int yOffset = -ScreenUtil.getDimen(R.dimen.dp16);
        int[] location = new int[2];
        moreView.getLocationInWindow(location);
        int menuHeight = ScreenUtil.getDimen(R.dimen.dp168);
        // menuBottom estimates where the menu's lower edge would fall: the icon's window top,
        // minus the negative offset (which adds 16dp), plus 168dp of menu height.
        int menuBottom = location[1] - yOffset + menuHeight;
        // Example: if dp16 resolves to 48 and dp168 to 504, an icon at y 1800 with height 60 on a
        // 2200-high screen gives menuBottom 2352. Because 60 + 2352 >= 2200, the offset becomes
        // -504 - 60 - 48 = -612, which places the menu above the icon. Otherwise the offset is
        // -48.
        bookmarkMenuPopup.showAsDropDown(moreView, 0, moreView.getHeight() + menuBottom >= ScreenUtil.getScreenHeight()
                ? -menuHeight - moreView.getHeight() - ScreenUtil.getDimen(R.dimen.dp16) : yOffset);

        String name;
        // Null name and URL become empty strings before they go into the event.
        name = bookmarkMenuPopup.bookmarkInfo.getName();
        if (name == null) {
            name = "";
        }
        String url;
        url = bookmarkMenuPopup.bookmarkInfo.getUrl();
        if (url == null) {
            url = "";
        }


        String eventId = (String) "bookmark";
        String attribute1 =  (String) "bookmarks_list_more_show";
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(attribute1, "attribute1");
        StatEvent statEvent = StatEvent.build(eventId).addString("attribute1", attribute1);
        Intrinsics.checkNotNullExpressionValue(statEvent, "build(eventId)\n         …Y_ATTRIBUTE1, attribute1)");
        statEvent.add("name", name);
        StatEventValues.addValue(statEvent, "url", url, statEvent, "statEvent").event(statEvent.mEventId, statEvent.getExtraData());
        StatReporter.StatListener statListener = StatReporter.listener;
        // Forwarding only happens when a listener is registered. It is treated as an EventLogPanel
        // and receives the id, the attribute1 value (empty if missing) and the extra data.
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

        Activity activity = DataAndContextHelpers.findActivity(viewHolder.itemView.getContext());
        if (activity instanceof BookmarkActivity) {
            BookmarkActivity activity1 = (BookmarkActivity) activity;
            // The third argument is 1 only when the adapter mode equals 1, and 0 for every other
            // mode.
            BookmarkStatistics.reportListClick("more", 1, adapter.mode != 1 ? 0 : 1, activity1.source, "");
        }
    }
}
