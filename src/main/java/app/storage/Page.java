/*
 * Holds one browser page record and copies it between a Bundle, a database Cursor row and
 * ContentValues, using the same column keys in each direction. The no-argument constructor stamps
 * a new page with the current time, derives its pageId from that time and takes the user id from
 * the account service. The Bundle constructor and readFromCursor fill an existing object instead.
 * Equality and hashing use only pageId, so two Page objects with different urls or titles still
 * count as the same page. Flag bits are set with setFlag and read with isFlag1Set and isFlag2Set.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellenix.browser.R;
import com.wellenix.service.IAccount;
import com.wellenix.service.XLServiceProvider;

import java.util.Objects;

import app.context.AppContext;

public class Page {
    public String pageId;
    public String url;
    public String title;
    public String icon;
    public String thumb;
    public String data;

    public long time;
    public int flag;
    public String userId;
    public int adblock = 1;

    public int pageIndex;

    /**
     * Reads the keys that toBundle writes. A key missing from the bundle gives null for strings
     * and 0 for numbers, so adblock becomes 0 here, not its field default of 1.
     */
    public Page(Bundle bundle) {
        bundle.getLong("_id");
        pageId = bundle.getString("page_id");
        url = bundle.getString("url");
        title = bundle.getString("title");
        icon = bundle.getString("icon");
        thumb = bundle.getString("thumb");
        data = bundle.getString("data");

        time = bundle.getLong("time");
        flag = bundle.getInt("flag");
        userId = bundle.getString("user_id");
        adblock = bundle.getInt("adblock");
        pageIndex = bundle.getInt("page_index");
    }

    /**
     * Sets or clears only the bits in mask and leaves the others alone; mask ^ -1 is the bitwise
     * complement. For example, flag 3 with mask 2 and enabled false gives 3 & ~2 = 1.
     */
    public void setFlag(boolean enabled, int mask) {
        if (enabled) {
            flag |= mask;
        } else {
            flag &= mask ^ -1;
        }
    }

    /**
     * Reads the row the cursor is on now, so the caller must move the cursor first.
     * getColumnIndexOrThrow throws when a column is missing; the exception is printed and false is
     * returned. Fields assigned before the failing column keep their new values.
     */
    public boolean readFromCursor(Cursor cursor) {
        try {
            cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            pageId = cursor.getString(cursor.getColumnIndexOrThrow("page_id"));
            url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
            thumb = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
            data = cursor.getString(cursor.getColumnIndexOrThrow("data"));

            time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
            flag = cursor.getInt(cursor.getColumnIndexOrThrow("flag"));
            userId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
            adblock = cursor.getInt(cursor.getColumnIndexOrThrow("adblock"));
            pageIndex = cursor.getInt(cursor.getColumnIndexOrThrow("page_index"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * pageId is "page-" plus the creation time in ms, so two pages made in the same millisecond
     * get the same id and compare equal. If no account service is found, userId stays null.
     */
    public Page() {
        time = System.currentTimeMillis();
        pageId = "page-" + time;
        IAccount service = (IAccount) XLServiceProvider.getDefault(AppContext.context).getService("account");
        if (service != null) {
            userId = service.getUserId();
        }
    }

    /**
     * The stored marker "BLANK_TITLE" is shown as the localized home tab string. Any other title,
     * including null, is returned unchanged.
     */
    public String getTitle(Context context) {
        return "BLANK_TITLE".equals(title) ? context.getResources().getString(R.string.home_tab) : title;
    }

    public boolean isFlag2Set() {
        return (flag & 2) != 0;
    }

    public boolean isFlag1Set() {
        return (flag & 1) != 0;
    }

    /**
     * Compares only pageId, which matches hashCode; two null pageIds count as equal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Page.class != o.getClass()) {
            return false;
        }
        Page page = (Page) o;
        return Objects.equals(pageId, page.pageId);
    }

    /**
     * The row id is not written, so a bundle carries only the page's own fields.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("page_id", pageId);
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("icon", icon);
        bundle.putString("thumb", thumb);
        bundle.putString("data", data);
        bundle.putLong("time", time);
        bundle.putInt("flag", flag);
        bundle.putString("user_id", userId);
        bundle.putInt("adblock", adblock);
        bundle.putInt("page_index", pageIndex);
        return bundle;
    }

    /**
     * Fills the given ContentValues, or a new one when null, and overwrites any keys it already
     * had. The row id is left out, so the result fits both an insert and an update.
     */
    @NonNull
    public ContentValues toContentValues(@Nullable ContentValues contentValues) {
        ContentValues contentValues2 = contentValues != null ? contentValues : new ContentValues();
        contentValues2.put("page_id", this.pageId);
        contentValues2.put("url", this.url);
        contentValues2.put("title", this.title);
        contentValues2.put("icon", this.icon);
        contentValues2.put("thumb", this.thumb);
        contentValues2.put("data", this.data);
        contentValues2.put("time", Long.valueOf(this.time));
        contentValues2.put("flag", Integer.valueOf(this.flag));
        contentValues2.put("user_id", this.userId);
        contentValues2.put("adblock", Integer.valueOf(this.adblock));
        contentValues2.put("page_index", Integer.valueOf(this.pageIndex));
        return contentValues2;
    }

    public int hashCode() {
        return Objects.hash(new Object[]{pageId});
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Page{pageId='");
        sb.append(this.pageId).append('\'').append(", url='");
        sb.append(this.url).append('\'').append(", title='");
        sb.append(this.title).append('\'').append(", adblock=");
        sb.append(this.adblock);
        sb.append('\'');
        sb.append(", index=");
        sb.append(this.pageIndex);
        sb.append('}');
        return sb.toString();
    }
}
