/*
 * Data holder for a search engine entry, made Parcelable so instances can go into Bundles and
 * Intents. writeToParcel and the Parcel constructor must handle the same fields in the same order:
 * a flag byte, then the long for the nullable id, then webId, webName and webUrl. After those come
 * one byte each for selected and official, then iconUrl and sourceUrl. CREATOR is what Android
 * calls to rebuild an instance or an array from that stream.
 */
package com.solvetia.mobile.homepage.website;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchEngineInfo implements Parcelable {

    /**
     * Boxed so it can be null; the parcel format marks that with a leading flag byte.
     */
    private Long id;

    /** 站点 ID */
    private long webId;

    /** 站点名称 */
    private String webName;

    /** 站点 URL */
    private String webUrl;

    /** 站点是否处于选中状态 */
    private boolean selected;

    /** 是否是官方搜索引擎？ */
    private boolean official;

    /** 站点 icon */
    private String iconUrl;

    /** 站点 source url */
    private String sourceUrl;

    public SearchEngineInfo() {
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public Long getId() {
        return this.id;
    }

    public boolean isOfficial() {
        return this.official;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public long getWebId() {
        return this.webId;
    }

    public String getWebName() {
        return this.webName;
    }

    public String getWebUrl() {
        return this.webUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setWebId(long webId) {
        this.webId = webId;
    }

    public void setWebName(String webName) {
        this.webName = webName;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }


    @Override
    public String toString() {
        // Lists every field except sourceUrl.
        return "SearchEngineInfo{" + "id=" + id + ", webId=" + webId + ", webName='" + webName + '\'' + ", webUrl='" + webUrl + '\'' + ", selected=" + selected + ", official=" + official + ", iconUrl='" + iconUrl + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int nFlag) {
        // Flag byte 0 means the id is null and no long follows; byte 1 is followed by the value.
        // An id of 5 writes 1 then 5, and a null id writes only 0.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeLong(this.webId);
        dest.writeString(this.webName);
        dest.writeString(this.webUrl);
        // Each boolean is written as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.official ? (byte) 1 : (byte) 0);
        dest.writeString(this.iconUrl);
        dest.writeString(this.sourceUrl);
    }

    public SearchEngineInfo(Long id, long webId, String webName, String webUrl, boolean selected, boolean official, String iconUrl, String sourceUrl) {
        this.id = id;
        this.webId = webId;
        this.webName = webName;
        this.webUrl = webUrl;
        this.selected = selected;
        this.official = official;
        this.iconUrl = iconUrl;
        this.sourceUrl = sourceUrl;
    }

    /**
     * Reads in exactly the order writeToParcel writes, so adding or moving a field means changing
     * both methods.
     */
    public SearchEngineInfo(Parcel in) {
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.webId = in.readLong();
        this.webName = in.readString();
        this.webUrl = in.readString();
        this.selected = in.readByte() != 0;
        this.official = in.readByte() != 0;
        this.iconUrl = in.readString();
        this.sourceUrl = in.readString();
    }

    public static final Parcelable.Creator<SearchEngineInfo> CREATOR = new Parcelable.Creator<SearchEngineInfo>() {
        @Override
        public SearchEngineInfo createFromParcel(Parcel source) {
            return new SearchEngineInfo(source);
        }

        @Override
        public SearchEngineInfo[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcelable.Creator requires.
            return new SearchEngineInfo[size];
        }
    };
}
