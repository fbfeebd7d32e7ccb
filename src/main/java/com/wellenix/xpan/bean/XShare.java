/*
 * Parcelable record of a file share: its id and link, the sharer, extraction code and token, time,
 * counts, and nested public shares. Most getters turn null into an empty string, but getShareUrl
 * returns the raw value. writeToParcel and the private Parcel constructor must handle the same
 * fields in the same order, and CREATOR joins them. sensitiveShareList and shareText are not
 * parceled and come back null.
 */
package com.wellenix.xpan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 分享对象
 */
public class XShare implements Parcelable {
    private String shareId;         // 分享id
    private String shareUrl;
    private String shareOrigin;
    private String shareUserId;
    private String shareUserName;
    private String shareUserAvatar;
    private List<Object> sensitiveShareList;
    private String passCode;     // 提取码
    private String passCodeToken;
    private String shareText;
    private List<XPublicShare> publicShareList;
    private String shareTime;
    private String containSensitiveText;
    private int fileNum;       // 文件数量
    private int restoreCountLeft;
    private int expirationLeft;       // 过期时间
    private String title;       // 分享标题


    /**
     * 分享被提取码
     */
    public String getPassCode() {
        // Returns "" instead of null so callers can use the code without a null check.
        return this.passCode == null ? "" : this.passCode;
    }

    /**
     * 提取码 token
     */
    public String getPassCodeToken() {
        return this.passCodeToken == null ? "" : this.passCodeToken;
    }

    /**
     * 分享id
     */
    public String getShareId() {
        return this.shareId == null ? "" : shareId;
    }

    /**
     * 分享时间
     */
    public String getShareTime() {
        return this.shareTime == null ? "" : shareTime;
    }

    /**
     * 分享链接
     */
    public String getShareUrl() {
        // Unlike the other getters, this may return null.
        return this.shareUrl;
    }

    /**
     * 分享用户头像
     */
    public String getShareUserAvatar() {
        return this.shareUserAvatar == null ? "" : this.shareUserAvatar;
    }

    /**
     * 分享用户id
     */
    public String getShareUserId() {
        return this.shareUserId == null ? "" : this.shareUserId;
    }

    /**
     * 分享用户名称
     */
    public String getShareUserName() {
        return this.shareUserName == null ? "" : this.shareUserName;
    }


    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }
    public void setPassCodeToken(String passCodeToken) {
        this.passCodeToken = passCodeToken;
    }
    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareUserAvatar(String shareUserAvatar) {
        this.shareUserAvatar = shareUserAvatar;
    }
    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }
    public void setShareUserName(String shareUserName) {
        this.shareUserName = shareUserName;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format; any change must be mirrored in the Parcel
        // constructor, or later fields are read from the wrong slots.
        dest.writeString(this.shareId);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareOrigin);
        dest.writeString(this.shareUserId);
        dest.writeString(this.shareUserName);
        dest.writeString(this.shareUserAvatar);
        dest.writeString(this.passCode);
        dest.writeString(this.passCodeToken);
        dest.writeString(this.shareTime);
        dest.writeString(this.containSensitiveText);
        dest.writeInt(this.fileNum);
        dest.writeInt(this.restoreCountLeft);
        dest.writeInt(this.expirationLeft);
        dest.writeString(this.title);
        // A null list is written as a length of -1, and createTypedArrayList reads that back as
        // null.
        dest.writeTypedList(this.publicShareList);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild XShare objects and arrays from a
     * Parcel.
     */
    public static final Creator<XShare> CREATOR = new Creator<XShare>() {
        @Override
        public XShare createFromParcel(Parcel parcel) {
            return new XShare(parcel);
        }

        @Override
        public XShare[] newArray(int size) {
            return new XShare[size];
        }
    };

    /**
     * Empty instance for callers that fill fields through the setters; unset string fields read
     * back as "" from the defaulting getters.
     */
    public XShare() {}

    /**
     * Reads fields in exactly the order writeToParcel wrote them: ten strings, three ints, the
     * title, then the list.
     */
    private XShare(Parcel in) {
        this.shareId = in.readString();
        this.shareUrl = in.readString();
        this.shareOrigin = in.readString();
        this.shareUserId = in.readString();
        this.shareUserName = in.readString();
        this.shareUserAvatar = in.readString();
        this.passCode = in.readString();
        this.passCodeToken = in.readString();
        this.shareTime = in.readString();
        this.containSensitiveText = in.readString();
        this.fileNum = in.readInt();
        this.restoreCountLeft = in.readInt();
        this.expirationLeft = in.readInt();
        this.title = in.readString();
        // Each list element is rebuilt with XPublicShare.CREATOR, matching writeTypedList on the
        // write side.
        this.publicShareList = in.createTypedArrayList(XPublicShare.CREATOR);
    }


}
