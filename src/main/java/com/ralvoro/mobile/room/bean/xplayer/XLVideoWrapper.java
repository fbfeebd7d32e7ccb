/*
 * Holds one video page, keyed by its weburl, together with the parent URL, title, thumbnail,
 * duration, candidate streams and subtitle tracks. Room stores it, and it travels as a Parcelable.
 * getDefaultPlayInfo picks the stream to play, and getDefaultPlayUrl turns that choice into a URL.
 */
package com.ralvoro.mobile.room.bean.xplayer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;

@Keep
@Entity
public class XLVideoWrapper implements Parcelable, Cloneable {

    /** 视频页面的URL */
    @NonNull
    @PrimaryKey
    public String weburl;

    public String parenturl;

    /** 播放地址 */
    public ArrayList<XLVideoPlayInfo> playInfos;

    /** 字幕文件 */
    public ArrayList<XLSubtitles> subtitles;

    /** 缩略图 */
    public String thumb;

    /** 标题 */
    public String title;

    /**
     * 视频长度
     */
    public int duration;

    public XLVideoWrapper() {

    }

    public XLVideoPlayInfo getDefaultPlayInfo() {
        XLVideoPlayInfo selectedPlayInfo = null;
        if (playInfos != null) {
            // Returns the first stream flagged isDefaultResolution as soon as it is reached. Until
            // then it tracks the largest fileSize and keeps the earlier stream on ties. Example:
            // sizes 10, 30, 20 with no flag give the 30 stream, and a null or empty list gives
            // null.
            for (XLVideoPlayInfo playInfo : playInfos) {
                if (selectedPlayInfo == null) {
                    selectedPlayInfo = playInfo;
                }
                if (selectedPlayInfo.fileSize < playInfo.fileSize) {
                    selectedPlayInfo = playInfo;
                }
                if (playInfo.isDefaultResolution) {
                    return playInfo;
                }
            }
        }
        return selectedPlayInfo;
    }

    public String getDefaultPlayUrl() {
        XLVideoPlayInfo defaultInfo = getDefaultPlayInfo();
        if (defaultInfo != null) {
            return defaultInfo.getVideoUrl();
        }
        // Gives an empty string when there is no stream; a stream's own null URL is passed through
        // unchanged.
        return "";
    }

    public String getWeburl() {
        return weburl == null ? "" : weburl;
    }

    public void createPlayInfosIfNeed() {
        // The result is an empty list either way. Clearing reuses the existing list, so anything
        // else holding that same list sees it emptied too.
        if (playInfos == null) {
            playInfos = new ArrayList<>();
        } else {
            playInfos.clear();
        }
    }

    public XLVideoWrapper(Parcel in) {
        // Reads in writeToParcel's order. duration is not in the parcel, so an unparcelled copy
        // has 0. Both lists come back as new objects built by their CREATORs.
        weburl = in.readString();
        parenturl = in.readString();
        title = in.readString();
        playInfos = in.createTypedArrayList(XLVideoPlayInfo.CREATOR);
        subtitles = in.createTypedArrayList(XLSubtitles.CREATOR);
        thumb = in.readString();
    }

    public void readFromParcel(Parcel in) {
        weburl = in.readString();
        parenturl = in.readString();
        title = in.readString();
        playInfos = in.createTypedArrayList(XLVideoPlayInfo.CREATOR);
        subtitles = in.createTypedArrayList(XLSubtitles.CREATOR);
        thumb = in.readString();
    }

    public static final Creator<XLVideoWrapper> CREATOR = new Creator<XLVideoWrapper>() {
        @Override
        public XLVideoWrapper createFromParcel(Parcel in) {
            return new XLVideoWrapper(in);
        }

        @Override
        public XLVideoWrapper[] newArray(int size) {
            return new XLVideoWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(weburl);
        dest.writeString(parenturl);
        dest.writeString(title);
        dest.writeTypedList(playInfos);
        dest.writeTypedList(subtitles);
        dest.writeString(thumb);
    }
}
