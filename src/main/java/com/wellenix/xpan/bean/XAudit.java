/*
 * Carries an audit result of status, message and title, filled from JSON and passed as a
 * Parcelable, with status falling back to "STATUS_OK" and message to "".
 */
package com.wellenix.xpan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class XAudit implements Parcelable {
    private static final boolean DEBUG = false;
    private String status = "STATUS_OK";
    private String message;
    private String title;

    public XAudit() {
    }

    public void fromJson(@NonNull JSONObject json) {
        status = json.optString("status", "STATUS_OK");
        message = json.optString("message", "");
        // Runs after message is set, so a missing title falls back to the message just read, or ""
        // when that is missing too.
        title = json.optString("title", getMessage());
    }

    protected XAudit(Parcel in) {
        status = in.readString();
        message = in.readString();
        title = in.readString();
    }


    public static final Creator<XAudit> CREATOR = new Creator<XAudit>() {
        @Override
        public XAudit createFromParcel(Parcel in) {
            return new XAudit(in);
        }

        @Override
        public XAudit[] newArray(int size) {
            return new XAudit[size];
        }
    };

    public String getStatus() {
        // A parcel or setStatus can leave status null; callers still get "STATUS_OK".
        return status == null ? "STATUS_OK" : status;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public String getTitle() { return title; }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) { this.title = title; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(status);
        dest.writeString(message);
        dest.writeString(title);
    }
}
