package com.wellenix.mobile.room.bean;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One searched keyword (typeWeb for a url, typePhone for words) of one user, with when it was last
 * searched and how often.
 */
@Keep
@Entity(tableName = "tb_search_history")
public class SearchHistoryInfo {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String mKeyword;
    public String mType;
    public String mUserId;
    public long mTime;
    public int mCount;

    /** The title of the page the keyword, a url, was last seen with; not stored. */
    @Ignore
    public String websiteTitle;

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public String getWebsiteTitle() {
        return websiteTitle;
    }

    public void setWebsiteTitle(String title) {
        websiteTitle = title;
    }
}
