/*
 * Copies five fields of a CollectionSiteItem into a Parcelable so the data can go into a Bundle or
 * Intent. Writing and reading happen field by field in a fixed order: URL, icon URL, operate time,
 * name, top time.
 */
package com.solvetia.mobile.search.website.bean;

import app.bookmark.CollectionSiteItem;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * 网址信息实体
 * 外部使用网址数据
 */
public class WebsiteBaseInfoWrap implements Parcelable {
    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<WebsiteBaseInfoWrap> CREATOR = new Creator<WebsiteBaseInfoWrap>() {
        @Override
        public WebsiteBaseInfoWrap createFromParcel(Parcel in) {
            return new WebsiteBaseInfoWrap(in);
        }

        @Override
        public WebsiteBaseInfoWrap[] newArray(int size) {
            return new WebsiteBaseInfoWrap[size];
        }
    };
    //网址Url
    private String mWebsiteUrl;
    //网址ICON地址
    private String mIconUrl;
    //操作时间
    private long mOperateTime;
    //网址名称
    private String mWebsiteName;
    //置顶时间
    private String mTopTime;

    /**
     * The fields are copied once, so later changes to the source item do not show up here.
     */
    public WebsiteBaseInfoWrap(@NonNull CollectionSiteItem collectionSiteItem) {
        mIconUrl = collectionSiteItem.getIconUrl();
        mOperateTime = collectionSiteItem.getOperateTime();
        mTopTime = collectionSiteItem.getTopTime();
        mWebsiteUrl = collectionSiteItem.getWebsiteUrl();
        mWebsiteName = collectionSiteItem.getWebsiteName();
    }

    /**
     * The reads must follow the exact order of writeToParcel; swapping two strings would quietly
     * exchange their values.
     */
    public WebsiteBaseInfoWrap(Parcel in) {
        mWebsiteUrl = in.readString();
        mIconUrl = in.readString();
        mOperateTime = in.readLong();
        mWebsiteName = in.readString();
        mTopTime = in.readString();
    }

    public String getWebsiteUrl() {
        return mWebsiteUrl;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mWebsiteUrl);
        dest.writeString(mIconUrl);
        dest.writeLong(mOperateTime);
        dest.writeString(mWebsiteName);
        dest.writeString(mTopTime);
    }

}
