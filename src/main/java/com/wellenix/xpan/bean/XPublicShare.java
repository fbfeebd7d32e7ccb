/*
 * Carries a public share's id, status and file id across a Parcel. The no-argument constructor
 * leaves all three null, and with no setters in the class the values come only from unparcelling.
 */
package com.wellenix.xpan.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class XPublicShare implements Parcelable {
    private String shareId;
    private String shareStatus;
    private String fileId;

    public XPublicShare() {}

    public XPublicShare(Parcel in) {
        shareId = in.readString();
        shareStatus = in.readString();
        fileId = in.readString();
    }

    public static final Creator<XPublicShare> CREATOR = new Creator<XPublicShare>() {
        @Override
        public XPublicShare createFromParcel(Parcel in) {
            return new XPublicShare(in);
        }

        @Override
        public XPublicShare[] newArray(int size) {
            return new XPublicShare[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        dest.writeString(shareId);
        dest.writeString(shareStatus);
        dest.writeString(fileId);
    }
}
