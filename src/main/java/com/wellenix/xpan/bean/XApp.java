/*
 * Describes an app entry filled from a JSON object and passed between components as a Parcelable.
 * fromJson fills the fields and derives limit from need_more_quota, limit and vip_types. The
 * Parcel constructor and writeToParcel move seven fields in one fixed order. needMoreQuota is not
 * written to the parcel, so an unparcelled copy has it false.
 */
package com.wellenix.xpan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class XApp implements Parcelable {


    private String id;
    private String name;
    private String link;
    private String redirectLink;
    private boolean isDefault;
    private String limit;
    private String iconLink;

    private boolean needMoreQuota;

    public XApp() {
        // Object.toString gives class name and identity hash, so each new instance starts with an
        // id of its own.
        id = this.toString();
    }

    public void fromJson(@NonNull JSONObject json) {
        id = json.optString("id", this.toString());
        name = json.optString("name", "");
        isDefault = json.optBoolean("is_default", false);
        link = json.optString("link", "");
        redirectLink = json.optString("redirect_link", "");
        iconLink = json.optString("icon_link", "");

        needMoreQuota = json.optBoolean("need_more_quota", false);
        if (needMoreQuota) {
            // An explicit "limit" in the JSON wins in every branch; vip_types only picks the
            // fallback. With no limit and vip_types ["vip.super", "vip.platinum"], ordinary is
            // checked first, then platinum, so limit becomes "vip.platinum"; if none of the three
            // appears it stays "vip.ordinary".
            limit = json.optString("limit", "vip.ordinary");
            JSONArray vipTypes = json.optJSONArray("vip_types");
            if (vipTypes != null && vipTypes.length() > 0) {
                Set<String> provides = new HashSet<>();
                String tmp = "";

                for (int i = 0; i < vipTypes.length(); ++i) {
                    tmp = vipTypes.optString(i, "");
                    provides.add(tmp);
                }
                if (provides.contains("vip.ordinary")) {
                    limit = json.optString("limit", "vip.ordinary");
                } else if (provides.contains("vip.platinum")) {
                    limit = json.optString("limit", "vip.platinum");
                } else if (provides.contains("vip.super")) {
                    limit = json.optString("limit", "vip.super");
                }
            }
        } else {
            limit = json.optString("limit", "none");
        }
    }

    protected XApp(Parcel in) {
        id = in.readString();
        name = in.readString();
        link = in.readString();
        limit = in.readString();
        iconLink = in.readString();
        redirectLink = in.readString();
        // isDefault travels as the string "true" or "false"; parseBoolean turns anything else,
        // including null, into false.
        isDefault = Boolean.parseBoolean(in.readString());
    }

    public static final Creator<XApp> CREATOR = new Creator<XApp>() {
        @Override
        public XApp createFromParcel(Parcel in) {
            return new XApp(in);
        }

        @Override
        public XApp[] newArray(int size) {
            return new XApp[size];
        }
    };

    public String getLink() { return link; }

    public String getRedirectLink() { return redirectLink; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(link);
        dest.writeString(limit);
        dest.writeString(iconLink);
        dest.writeString(redirectLink);
        dest.writeString(isDefault ? "true" : "false");
    }

}
