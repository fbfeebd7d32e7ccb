/*
 * Holds local bookkeeping for a file: a download task id that starts at -1, an upload path, an fs
 * extra string and an attribute int. The task id and path also have getters under other names. The
 * four fields, but not key, cross a Parcel in one fixed order.
 */
package com.wellenix.xpan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class XFileExtra implements Parcelable {
    private long downloadTaskId;
    private String uploadPath;
    private String fsExtra;
    private int attribute;

    public XFileExtra() {
        downloadTaskId = -1;
        attribute = 0;
    }

    protected XFileExtra(Parcel in) {
        downloadTaskId = in.readLong();
        uploadPath = in.readString();
        fsExtra = in.readString();
        attribute = in.readInt();
    }

    public static final Creator<XFileExtra> CREATOR = new Creator<XFileExtra>() {
        @Override
        public XFileExtra createFromParcel(Parcel in) {
            return new XFileExtra(in);
        }

        @Override
        public XFileExtra[] newArray(int size) {
            return new XFileExtra[size];
        }
    };

    /** The key that tells the file apart while it has no id yet. */
    public String key;

    /** The local copy's path: the path it was uploaded from. */
    public String getDownloadPath() {
        // Returns "" rather than null when no upload path is set.
        return getUploadPath();
    }

    /** The download task's id under the names other callers give it. */
    public long getTaskId() {
        return getDownloadTaskId();
    }

    /**
     * Writes the same field as setDownloadTaskId.
     */
    public void setTaskId(long taskId) {
        setDownloadTaskId(taskId);
    }

    public int getAttribute() {
        return attribute;
    }

    public long getDownloadTaskId() {
        return downloadTaskId;
    }

    public String getFsExtra() {
        return fsExtra;
    }

    public String getUploadPath() {
        return uploadPath == null ? "" : uploadPath;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public void setDownloadTaskId(long downloadTaskId) {
        this.downloadTaskId = downloadTaskId;
    }

    public void setFsExtra(String fsExtra) {
        this.fsExtra = fsExtra;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; key is not written, so it is null in an
        // unparcelled copy.
        dest.writeLong(downloadTaskId);
        dest.writeString(uploadPath);
        dest.writeString(fsExtra);
        dest.writeInt(attribute);
    }
}
