/*
 * Describes one playable variant of a media item, filled from a JSON object and passed as a
 * Parcelable. fromJson splits the display names into definition and definitionDesc, and derives
 * limit from need_more_quota, limit and vip_types as the app entry does. It copies video size,
 * length and rates, plus the content link with its token and expiry, from nested objects.
 * getDisplayDefinition prefers the description over the definition. The parcel carries fifteen
 * fields in fixed order but not contentLinkExpire or iconLink, so those are null after
 * unparcelling.
 */
package com.wellenix.xpan.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class XMedia implements Parcelable {


    private String id;
    private String definition;
    private String definitionDesc;
    private String limit;
    private String contentLink;
    private String contentLinkToken;
    private String contentLinkExpire;
    private boolean isDefault;
    private boolean isOrigin;
    private int width;
    private int height;
    private int duration;
    private int bitRate;
    private int frameRate;
    private boolean isVisible;
    private String iconLink;
    private String category;

    public XMedia() {
        // Object.toString gives each new instance a distinct starting id.
        id = this.toString();
    }

    public void fromJson(@NonNull JSONObject json) {
        id = json.optString("media_id", this.toString());
        isDefault = json.optBoolean("is_default", false);
        isOrigin = json.optBoolean("is_origin", false);
        // Visible unless the JSON says otherwise.
        isVisible = json.optBoolean("is_visible", true);
        // Without a fallback argument, optString yields "" for a missing key.
        category = json.optString("category");
        iconLink = json.optString("icon_link", "");
        // Both names are trimmed, so blank strings count as empty in the checks below.
        String resolutionName = json.optString("resolution_name", "").trim();
        String mediaName = json.optString("media_name", "").trim();
        if (!TextUtils.isEmpty(resolutionName)) {
            // The resolution name is cut out of the media name, e.g. media_name "HD 1080p" with
            // resolution_name "1080p" gives definitionDesc "HD" and definition "1080p".
            definitionDesc = mediaName.replace(resolutionName, "").trim();
            definition = resolutionName;
        } else if (!TextUtils.isEmpty(mediaName)) {
            // Splits on single spaces: "HD 1080p" gives desc "HD" and definition "1080p". "Full HD
            // 1080p" keeps only "Full" and "HD", and a double space yields an empty definition. A
            // single word becomes the description with an empty definition.
            String[] definitions = mediaName.split(" ");
            if (definitions.length > 1) {
                definitionDesc = definitions[0].trim();
                definition = definitions[1].trim();
            } else {
                definitionDesc = mediaName.trim();
                definition = "";
            }
        } else {
            // With neither name, a fixed label becomes the definition and the description is
            // empty.
            definition = "原始画质";
            definitionDesc = "";
        }

        boolean needMoreQuota = json.optBoolean("need_more_quota", false);
        if (needMoreQuota) {
            // An explicit "limit" wins; otherwise vip_types picks the first of ordinary, platinum,
            // super present. For example ["vip.super"] alone gives "vip.super", and a list with
            // none of them keeps "vip.ordinary".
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

        JSONObject videoInfo = json.optJSONObject("video");
        // Without a "video" object the numbers keep their previous values, 0 on a fresh instance.
        if (videoInfo != null) {
            width = videoInfo.optInt("width", 0);
            height = videoInfo.optInt("height", 0);
            duration = videoInfo.optInt("duration", 0);
            bitRate = videoInfo.optInt("bit_rate", 0);
            frameRate = videoInfo.optInt("frame_rate", 0);
        }
        JSONObject linkInfo = json.optJSONObject("link");
        // Likewise a missing "link" object leaves link, token and expiry as they were, null on a
        // fresh instance.
        if (linkInfo != null) {
            contentLink = linkInfo.optString("url", "");
            contentLinkToken = linkInfo.optString("token", "");
            contentLinkExpire = linkInfo.optString("expire", "");
        }
    }

    protected XMedia(Parcel in) {
        id = in.readString();
        definition = in.readString();
        definitionDesc = in.readString();
        limit = in.readString();
        contentLink = in.readString();
        contentLinkToken = in.readString();
        // Booleans travel as "true"/"false" strings; parseBoolean maps anything else to false.
        isDefault = Boolean.parseBoolean(in.readString());
        isOrigin = Boolean.parseBoolean(in.readString());
        isVisible = Boolean.parseBoolean(in.readString());
        width = in.readInt();
        height = in.readInt();
        duration = in.readInt();
        bitRate = in.readInt();
        frameRate = in.readInt();
        category = in.readString();
    }

    public static final Creator<XMedia> CREATOR = new Creator<XMedia>() {
        @Override
        public XMedia createFromParcel(Parcel in) {
            return new XMedia(in);
        }

        @Override
        public XMedia[] newArray(int size) {
            return new XMedia[size];
        }
    };

    public String getCategory() {
        return category;
    }

    public String getContentLink() {
        return contentLink;
    }

    /** getContentLink, getDisplayDefinition, getDefinition and isOrigin under the names other callers give them. */
    public String getLink() {
        return contentLink;
    }

    public String getMediaName() {
        return getDisplayDefinition();
    }

    public String getResolutionName() {
        return definition;
    }

    public boolean isOriginal() {
        return isOrigin;
    }

    public String getContentLinkExpire() {
        return contentLinkExpire;
    }

    public String getContentLinkToken() {
        return contentLinkToken;
    }

    public String getDefinition() {
        return definition;
    }

    public String getDisplayDefinition() {
        // Desc "HD" with definition "1080p" gives "HD"; an empty desc gives "1080p", and a null
        // definition comes back as null.
        if (!TextUtils.isEmpty(definitionDesc)) {
            return definitionDesc;
        }
        return definition;
    }

    public int getDuration() {
        return duration;
    }

    public String getId() {
        // id can be null after setId(null) or from a parcel; callers get "" instead.
        return id == null ? "" : id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isOrigin() {
        return isOrigin;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setContentLink(String contentLink) {
        this.contentLink = contentLink;
    }

    public void setContentLinkExpire(String contentLinkExpire) {
        this.contentLinkExpire = contentLinkExpire;
    }

    public void setContentLinkToken(String contentLinkToken) {
        this.contentLinkToken = contentLinkToken;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setDefinitionDesc(String definitionDesc) {
        this.definitionDesc = definitionDesc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field for field.
        dest.writeString(id);
        dest.writeString(definition);
        dest.writeString(definitionDesc);
        dest.writeString(limit);
        dest.writeString(contentLink);
        dest.writeString(contentLinkToken);
        dest.writeString(isDefault ? "true" : "false");
        dest.writeString(isOrigin ? "true" : "false");
        dest.writeString(isVisible ? "true" : "false");
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(duration);
        dest.writeInt(bitRate);
        dest.writeInt(frameRate);
        dest.writeString(category);
    }
}
