package com.ralvoro.mobile.room.bean.xplayer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Keep
@Entity
public class XLSubtitles implements Parcelable {

    @PrimaryKey(autoGenerate = true)
    public int id = 0;
    public String name;
    public String uri;
    public String lang;

    public XLSubtitles() {

    }

    /**
     * Reads in the order writeToParcel writes: name, uri, lang. readFromParcel repeats this to
     * refill an existing object.
     */
    public XLSubtitles(Parcel in) {
        name = in.readString();
        uri = in.readString();
        lang = in.readString();
    }

    public void readFromParcel(Parcel in) {
        name = in.readString();
        uri = in.readString();
        lang = in.readString();
    }

    public static final Creator<XLSubtitles> CREATOR = new Creator<XLSubtitles>() {
        @Override
        public XLSubtitles createFromParcel(Parcel in) {
            return new XLSubtitles(in);
        }

        @Override
        public XLSubtitles[] newArray(int size) {
            return new XLSubtitles[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(uri);
        dest.writeString(lang);
    }

}
