/*
 * Models one drive entry (a file, folder or collection) built from a server JSON object through
 * parseFrom. parseFrom fills the plain fields, the params block, the audit, highlights and the
 * reference task, then hands links, medias and apps to parseLinksAndMedias. That second step picks
 * the download link and token, the default and original-quality media, the local-network links and
 * the link expiry. It also keeps the raw link JSON so a later parcel read can rebuild those parts.
 * Parcelable support writes and reads fields in one fixed order, so both sides must change
 * together. Lazily built shared objects stand for the root and all-files folders.
 */
package com.wellenix.xpan.bean;

import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.resource.FileCollection;
import app.resource.OfflineTask;
import app.resource.ShareStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.date.DateUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

public class XFile implements Parcelable {

    private String kind;
    private String id;
    private String parentId;
    private String name;
    private String sortName;
    private String userId;
    private long size;
    private String revision;
    private String fileExtension;
    private String fileCategory;
    private String mimeType;
    private boolean starred;
    /**
     * Held as an int: parseFrom stores 1 when the JSON trashed flag is true and 0 otherwise, and
     * isTrashed treats any non-zero value as trashed.
     */
    private int trashed;
    private String webContentLink;
    private String webContentLinkToken;
    private String createTime;
    private String modifyTime;
    private String userModifyTime;
    private String deleteTime;
    private String iconLink;
    private String thumbnailLink;
    private String thumbnailLinkSmall;
    private String md5CheckSum;
    private String hash;
    private String phase;
    private String message;
    private int originalIndex;
    private int count;
    private String folderType;
    /**
     * Link expiry in epoch milliseconds, taken from the e query parameter of the web content link.
     * It stays 0 until a link carries that parameter, and isUrlExpired then reads it as already
     * expired.
     */
    private long expiration;
    /**
     * Links, medias, apps and web link as the JSON object built in parseFrom, or "" when the web
     * link, links and medias are all empty. The Parcel constructor reparses it when the media part
     * of a parcel cannot be read.
     */
    private String rawResourceLinks;
    private String space;
    private String desc;
    /**
     * Kept as the JSON array text, for example ["a","b"], not as a list.
     */
    private String tags;
    /**
     * JSON text of the reference resource; setReferenceResource and the Parcel constructor parse
     * it into task.
     */
    private String referenceResource;
    private String clientId;
    private String deviceId;
    private OfflineTask task;
    private XShare share;
    private XFileExtra extra;
    private XAudit audit;
    private String publicShareId;
    private List<XApp> apps;
    private List<String> highlights;
    private FileCollection collection;

    private List<XMedia> medias;
    /**
     * Filled only from links entries of type lan that carry a url; it stays null when there were
     * none.
     */
    private List<XMedia> lanMedias;              // 局域网传输链接
    /**
     * The first media marked default in a non-image entry.
     */
    private XMedia media;
    /**
     * Set from the first original media that ends up with a content link, or built on demand by
     * getRawMedia.
     */
    private XMedia rawMedia;                    // 原始画质

    private static final boolean sUseOuterLink = true;
    /**
     * Each is built on first request and then reused; volatile makes the assigned object visible
     * to other threads.
     */
    private static volatile XFile root;
    private static volatile XFile all;
    private static volatile XFile videoCollection;

    /**
     * createFromParcel hands the parcel to the Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<XFile> CREATOR = new Creator<XFile>() {
        @Override
        public XFile createFromParcel(Parcel source) {
            return new XFile(source);
        }

        @Override
        public XFile[] newArray(int size) {
            return new XFile[size];
        }
    };

    /**
     * A new file always starts with an empty audit, so status checks have an object to ask.
     */
    public XFile() {
        audit = new XAudit();
    }

    /**
     * Built once with id "*" and no parent, then returned to every caller, so a change made
     * through one caller is seen by all.
     */
    public static XFile getAllFolder() {
        if (all == null) {
            all = new XFile();
            all.name = "所有文件";
            all.id = "*";
            all.parentId = "";
            all.kind = "drive#folder";
            all.phase = "PHASE_TYPE_COMPLETE";
        }

        return all;
    }

    public static boolean isDeviceId(String fid) {
        if (fid == null) {
            return false;
        }

        // True for ids containing device_id# or of 32 characters or more; for example any
        // 32-character id counts, while a 10-character id without the marker does not.
        return fid.contains("device_id#") || fid.length() >= 32;
    }

    /** getRootFolder under the name the navigate view gives it. */
    public static XFile root() {
        return getRootFolder();
    }

    /** The private (safe) space, whose files play as secret ones. */
    public static boolean isPrivateSpace(String space) {
        return "SPACE_SAFE".equals(space);
    }

    public boolean isSecret() {
        return isPrivateSpace(getSpace());
    }

    /** The space the file is in, as the sort row shows it. */
    public String getSpaceInfo() {
        return getSpace();
    }

    /** A folder read from a share (extra flag 2), whose files are listed from that share. */
    public boolean isShareFolder() {
        return isFolder() && hasExtraFlag();
    }

    /** Whether the audit holds the file back: any status but STATUS_OK, once there is one. */
    public boolean isAuditBlocked() {
        String status = getAudit().getStatus();
        // An empty or missing status does not block; for example "STATUS_SENSITIVE_WORD" blocks
        // and "STATUS_OK" does not.
        return !TextUtils.isEmpty(status) && !"STATUS_OK".equals(status);
    }

    public boolean checkAuditStatus() {
        return isAuditBlocked();
    }

    public String getAuditMessage() {
        return getAudit().getMessage();
    }

    /** Whether the file can be opened: not held back by its audit. */
    public boolean isAvailable() {
        return !isAuditBlocked();
    }

    /** A file in the trash counts as deleted. */
    public boolean isDeleted() {
        return isTrashed();
    }

    public XMedia getMedia() {
        return getPrimaryMedia();
    }

    /** The media of this id, or null. */
    public XMedia getMedia(String mediaId) {
        // Compares each media id with equals in list order, so the first match wins; getMedias
        // never returns null.
        for (XMedia media : getMedias()) {
            if (media.getId().equals(mediaId)) {
                return media;
            }
        }
        return null;
    }

    /** Set once the file has been opened on this device. */
    private boolean opened;

    public void markOpened() {
        opened = true;
    }

    /**
     * A folder with no parent whose phase comes from the caller; for example PHASE_TYPE_COMPLETE
     * makes getProgress report 10000.
     */
    public static XFile newFolder(String fid, String name, String phase) {
        XFile folder = new XFile();
        folder.id = fid;
        folder.parentId = "";
        folder.name = name;
        folder.kind = "drive#folder";
        folder.phase = phase;

        return folder;
    }

    /**
     * The root is the folder with id "" and no parent; like the all-files folder, it is created
     * once and shared.
     */
    public static XFile getRootFolder() {
        if (root == null) {
            root = new XFile();
            root.name = "我的云盘";
            root.id = "";
            root.parentId = "";
            root.kind = "drive#folder";
            root.phase = "PHASE_TYPE_COMPLETE";
        }
        return root;
    }

    public String getMimeType() {
        // Null reads as "", which lets isUrlExpired and parseLinksAndMedias call trim without a
        // null check.
        return mimeType == null ? "" : mimeType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModifyTime() {
        // Falls back to the creation time when no modify time is set, and getCreateTime falls back
        // the other way, so the result may be null when both are unset.
        return TextUtils.isEmpty(modifyTime) ? createTime : modifyTime;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * Descriptions by folder type; getDescription reads its SAFE entry for safe folders that have
     * no desc of their own.
     */
    private final static HashMap<String, String> sFolderTypeDesc = new HashMap<>();

    public String getName() {
        return name == null ? "" : name;
    }

    public void setMd5CheckSum(String md5CheckSum) {
        this.md5CheckSum = md5CheckSum;
    }

    public int getOriginalIndex() {
        return originalIndex;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getParentId() {
        return parentId != null ? parentId : "";
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getPhase() {
        return phase;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getProgress() {
        // Progress is counted in hundredths of a percent. The complete phase always reports 10000,
        // whatever was stored; otherwise the value comes from parseFrom, where params progress 45
        // becomes 4500.
        return "PHASE_TYPE_COMPLETE".equals(phase) ? 10000 : progress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublicShareId() {
        return publicShareId;
    }

    public void setOriginalIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }

    public XMedia getRawMedia() {
        // Built only when no original media was parsed, using the web content link and token
        // current at that moment. Once it is built, later parses keep it, since
        // parseLinksAndMedias only sets rawMedia while it is null.
        if (rawMedia == null) {
            rawMedia = new XMedia();
            // Its id is the object's default toString text, which findMedia compares against to
            // hand this media back.
            rawMedia.setId(rawMedia.toString());
            rawMedia.setDefinitionDesc("原始画质");
            rawMedia.setDefinition("");
            rawMedia.setLimit("none");
            rawMedia.setContentLink(webContentLink);
            rawMedia.setContentLinkToken(webContentLinkToken);
        }

        return rawMedia;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getRawResourceLinks() {
        return rawResourceLinks;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getReferenceResource() {
        return referenceResource;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getRevision() {
        return revision;
    }

    public void setPublicShareId(String shareId) {
        publicShareId = shareId;
    }

    public XShare getShare() {
        return share;
    }

    public void setReferenceResource(String reference_resource) {
        // Stores the text and then parses it into the task, which is created on demand. A JSON
        // error is printed and the call still returns normally.
        referenceResource = reference_resource;

        if (!TextUtils.isEmpty(referenceResource)) {
            try {
                getTask().parse(new JSONObject(referenceResource));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public long getSize() {
        return size;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getDisplayName() {
        // Prefers sortName when set and falls back to name, which, unlike getName, may return null
        // here.
        return TextUtils.isEmpty(sortName) ? name : sortName;
    }

    public void setShare(XShare share) {
        this.share = share;
    }

    public String getSpace() {
        // SPACE_ROOT and null both map to "", so the main space and an unset space compare equal;
        // other values such as SPACE_SAFE pass through unchanged.
        return "SPACE_ROOT".equals(space) ? "" : space != null ? space : "";
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getTags() {
        return tags == null ? "" : tags;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public OfflineTask getTask() {
        // Created on first use, so reference parsing and getMessage always have a task to work
        // with.
        if (task == null) {
            task = new OfflineTask();
        }

        return task;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public String getThumbnailLink() {
        return thumbnailLink == null ? "" : thumbnailLink;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getThumbnailLinkSmall() {
        return thumbnailLinkSmall;
    }

    public void setTask(OfflineTask task) {
        this.task = task;
    }

    public int getTrashed() {
        return trashed;
    }

    public void setThumbnailLink(String thumbnailLink) {
        this.thumbnailLink = thumbnailLink;
    }

    public String getUserId() {
        return userId;
    }

    public void setThumbnailLinkSmall(String thumbnailLinkSmall) {
        this.thumbnailLinkSmall = thumbnailLinkSmall;
    }

    public String getUserModifyTime() {
        return userModifyTime;
    }

    public void setTrashed(int trashed) {
        this.trashed = trashed;
    }

    public String getWebContentLink() {
        return webContentLink;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWebContentLinkToken() {
        return webContentLinkToken;
    }

    public void setUserModifyTime(String userModifyTime) {
        this.userModifyTime = userModifyTime;
    }

    public boolean hasMedias() {
        return !getMedias().isEmpty();
    }

    public boolean isStatusOk() {
        return "STATUS_OK".equals(getAudit().getStatus());
    }

    // 判断下载链接是否过期
    public boolean isUrlExpired() {
        // Links count as expired 5 minutes (300000 ms) early; for example, now 1,000,000 and
        // expiration 1,200,000 give 1,300,000 >= 1,200,000, so the link is expired.
        String mimeType = getMimeType().trim().toLowerCase();
        if (mimeType.startsWith("video/")) {
            return getPrimaryMedia() == null || System.currentTimeMillis() + 300000 >= expiration;
        } else if (mimeType.startsWith("audio/")) {
            return System.currentTimeMillis() + 300000 >= expiration;
        }
        // 图片文件: 下载链接未过期时, 再检查缩略图链接
        else if (getMimeType().trim().toLowerCase().startsWith("image/")) {
            // An image first needs a download link that is still valid. The first media with a
            // parsable expiry then decides, and it must have more than a minute (60000 ms) left.
            if (System.currentTimeMillis() + 300000 < expiration) {
                boolean allExpired = true;
                for (XMedia media : getMedias()) {
                    long expire = DateUtils2.parseIsoTime(media.getContentLinkExpire());
                    // Medias whose expiry parses to 0 are skipped; if every media is skipped,
                    // allExpired stays true and the image counts as expired.
                    if (expire == 0) {
                        continue;
                    }
                    // 以第一个有到期时间的缩略图url为准, 到期时间小于1分钟则返回url过期
                    if (System.currentTimeMillis() + 60000 < expire) {
                        allExpired = false;
                    }
                    break;
                }
                return allExpired;
            }
            return true;
        }

        // Any other MIME type, including an empty one, always counts as expired.
        return true;
    }

    public void parseFrom(JSONObject js) {
        // Missing keys take the defaults shown here; mimeType falls back to
        // application/octet-stream and folderType to NORMAL.
        kind = js.optString("kind", "");
        id = js.optString("id", "");
        parentId = js.optString("parent_id", "");
        name = js.optString("name", "");
        sortName = js.optString("sort_name", "");
        userId = js.optString("user_id", "");
        size = js.optLong("size", 0);
        revision = js.optString("revision", "");
        fileExtension = js.optString("file_extension", "");
        fileCategory = js.optString("file_category", "");
        mimeType = js.optString("mime_type", "application/octet-stream");
        starred = js.optBoolean("starred", false);
        trashed = js.optBoolean("trashed", false) ? 1 : 0;
        createTime = js.optString("created_time", "");
        modifyTime = js.optString("modified_time", "");
        userModifyTime = js.optString("user_modified_time", "");
        deleteTime = js.optString("delete_time", "");
        iconLink = js.optString("icon_link", "");
        thumbnailLink = js.optString("thumbnail_link", "");
        md5CheckSum = js.optString("md5_checksum", "");
        hash = js.optString("hash", "");
        phase = js.optString("phase", "");
        folderType = js.optString("folder_type", "NORMAL");
        originalIndex = js.optInt("original_file_index", 0);
        space = js.optString("space", "");
        desc = js.optString("desc", "");
        clientId = js.optString("client_id", "");
        // tags keeps its earlier value when the array is absent.
        JSONArray tagSet = js.optJSONArray("tags");
        if (null != tagSet) {
            tags = tagSet.toString();
        }

        JSONObject paramsObj = js.optJSONObject("params");
        if (null != paramsObj) {
            // optString without a default gives "" for a missing key, so these fields become empty
            // rather than null.
            publicShareId = paramsObj.optString("public_share_tag");
            extraTags = paramsObj.optString("tags");
            aliasPath = paramsObj.optString("AliasPath");
            realPath = paramsObj.optString("RealPath");
            isWrite = paramsObj.optBoolean("is_write");
            deviceId = paramsObj.optString("device_id");
            // The server value is scaled by 100 to match getProgress, where 10000 means complete;
            // for example 45 becomes 4500.
            progress = paramsObj.optInt("progress", 0) * 100;
            speed = paramsObj.optLong("speed", 0);
            thumbnailLinkSmall = paramsObj.optString("small_thumbnail");
            // indexes is a comma-separated list; for example "1, 2,x" gives [1, 2], and the bad
            // entry is printed and skipped.
            String index = paramsObj.optString("indexes", "");
            if (!TextUtils.isEmpty(index)) {
                subIndex = new ArrayList<>();
                for (String i : index.split(",")) {
                    try {
                        subIndex.add(Integer.valueOf(i.trim()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // subtitle_files holds a JSON array as a string. Each entry becomes a ShareStatus
                // with id in status, name in description and recommend in selected, and non-object
                // entries are added with their defaults. A parse error keeps whatever was built
                // before it.
                JSONArray subtitles = new JSONArray(paramsObj.optString("subtitle_files", "[]"));
                this.subtitles = new ArrayList<>();
                for (int i = 0; i < subtitles.length(); i++) {
                    ShareStatus subtitle = new ShareStatus(1);
                    JSONObject tmpObj = subtitles.optJSONObject(i);
                    if (null != tmpObj) {
                        subtitle.status = tmpObj.optString("id", "");
                        subtitle.description = tmpObj.optString("name", "");
                        subtitle.selected = tmpObj.optBoolean("recommend", false);
                    }
                    this.subtitles.add(subtitle);
                }
            } catch (Exception e) {
            }
        }

        JSONObject auditJs = js.optJSONObject("audit");
        if (null != auditJs) {
            getAudit().fromJson(auditJs);
        }

        // Gathers the link parts into one object so parseLinksAndMedias gets the same input here
        // and when it rebuilds from rawResourceLinks. Absent parts are left out, since put with a
        // null value drops the key.
        JSONObject entity = new JSONObject();
        try {
            entity.put("web_content_link", js.optString("web_content_link", ""));
            entity.put("links", js.optJSONObject("links"));
            entity.put("medias", js.optJSONArray("medias"));
            entity.put("apps", js.optJSONArray("apps"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject collectionObj = js.optJSONObject("collection");
        if (null != collectionObj) {
            collection = new FileCollection();
            collectionObj.optString("type", "");
            collectionObj.optString("order", "");
            collectionObj.optInt("count", 0);
        }

        JSONArray highlightSet = js.optJSONArray("highlights");
        if (null != highlightSet) {
            highlights = new ArrayList<>();
            for (int i = 0; i < highlightSet.length(); i++) {
                // Entries are read as strings, and a null entry becomes "".
                String highlight = highlightSet.optString(i, "");
                highlights.add(highlight);
            }
        }

        JSONObject referenceJs = js.optJSONObject("reference_resource");
        //有些字段是在reference_resource下面，兼容一下
        if (null != referenceJs) {
            // Passed on as text so the task is parsed the same way as through the setter.
            setReferenceResource(referenceJs.toString());
        }
        // Runs last because it reads the parsed mimeType to tell images from other media.
        parseLinksAndMedias(entity);
    }

    public boolean isFile() {
        return "drive#file".equals(kind);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        XFile o = (XFile) obj;
        // Identity rests on the id alone, with null read as "", so two entries without ids are
        // equal and hashCode agrees.
        return getId().equals(o.getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public XAudit getAudit() {
        if (audit == null) {
            audit = new XAudit();
        }

        return audit;
    }

    public boolean isFolder() {
        return kind != null && "drive#folder".equals(kind);
    }

    public String getClientId() {
        return clientId == null ? "" : clientId;
    }

    public boolean isSensitive() {
        // Both sensitive statuses also make isAuditBlocked true, since neither is STATUS_OK.
        return "STATUS_SENSITIVE_RESOURCE".equals(getAudit().getStatus()) ||
                "STATUS_SENSITIVE_WORD".equals(getAudit().getStatus());
    }

    public int getCount() {
        return count;
    }

    public boolean isFolderLike() {
        // Collections count as folder-like but not as folders, so isFolder and isShareFolder
        // reject them.
        return isFolder() || "drive#collection".equals(kind);
    }

    public String getCreateTime() {
        return TextUtils.isEmpty(createTime) ? modifyTime : createTime;
    }

    public boolean hasExtraFlag() {
        // Tests bit value 2 of the extra attribute. An attribute of 3 gives 3 & 2 = 2, so true; an
        // attribute of 1 gives 0, so false; no extra at all gives false.
        return extra != null && (extra.getAttribute() & 2) != 0;
    }

    public String getDeleteTime() {
        return deleteTime;
    }

    public boolean isTrashed() {
        return trashed != 0;
    }

    public String getDescription() {
        // A safe folder with no description of its own takes the shared SAFE text when the map
        // holds a non-empty one; otherwise desc is returned as is and may be null.
        if ("SAFE".equals(getFolderType())
                && TextUtils.isEmpty(desc)) {
            String safeDesc = sFolderTypeDesc.get("SAFE");
            if (!TextUtils.isEmpty(safeDesc)) {
                return safeDesc;
            }
        }
        return desc;
    }

    private String aliasPath;
    private String extraTags;
    private String realPath;
    private boolean isWrite;
    private int progress;
    private long speed;
    private List<Integer> subIndex;
    private List<ShareStatus> subtitles;

    public final void parseLinksAndMedias(JSONObject entity) {
        // Each call resets the web link and token before links may override them.
        webContentLink = entity.optString("web_content_link", "");
        webContentLinkToken = "";

        JSONObject linksObj = entity.optJSONObject("links");
        if (linksObj != null) {
            JSONArray keyNames = linksObj.names();
            // Keys are visited in the JSON object's own order; with several wan entries the last
            // one visited wins, and a missing url or token keeps the earlier value.
            for (int index = 0; keyNames != null && index < keyNames.length(); index++) {
                String name = keyNames.optString(index, "");
                JSONObject link = linksObj.optJSONObject(name);
                // The type is compared ignoring case, so "WAN" and "wan" both count.
                if (link != null && "wan".equalsIgnoreCase(link.optString("type", ""))) {
                    // 互联网下载链接
                    webContentLink = link.optString("url", webContentLink);
                    webContentLinkToken = link.optString("token", webContentLinkToken);
                } else if (link != null && "lan".equalsIgnoreCase(link.optString("type", ""))) {
                    // 局域网下载链接
                    XMedia media = new XMedia();
                    media.setContentLink(link.optString("url", ""));
                    media.setContentLinkToken(link.optString("token", ""));

                    // LAN entries without a url are dropped.
                    if (!TextUtils.isEmpty(media.getContentLink())) {
                        if (lanMedias == null) {
                            lanMedias = new ArrayList<>();
                        }
                        lanMedias.add(media);
                    }
                }
            }

            // Read after the loop, so its url and token win over any wan link; fields it lacks
            // keep the earlier value.
            JSONObject originObj = linksObj.optJSONObject("application/octet-stream");
            if (originObj != null) {
                // 原始画质数据的下载链接
                webContentLink = originObj.optString("url", webContentLink);
                webContentLinkToken = originObj.optString("token", webContentLinkToken);
            }
        }

        JSONArray mediasSet = entity.optJSONArray("medias");
        if (mediasSet != null) {
            // The list is replaced only when the array is present; otherwise the earlier list
            // stays.
            medias = new ArrayList<>();
            for (int i = 0; i < mediasSet.length(); i++) {
                JSONObject mediaJs = mediasSet.optJSONObject(i);
                if (mediaJs != null) {
                    final XMedia media = new XMedia();
                    media.fromJson(mediaJs);

                    // For images every media is kept in order, and neither a default nor an
                    // original media is picked.
                    if (getMimeType().trim().toLowerCase().startsWith("image/")) {
                        medias.add(media);
                    } else {
                        // Only the first default media is kept, and only while media is still
                        // unset.
                        if (this.media == null) {
                            if (media.isDefault()) {
                                this.media = media;
                            }
                        }

                        if (rawMedia == null) {
                            if (media.isOrigin()) {
                                // 确保是有效的原文件
                                if (TextUtils.isEmpty(media.getContentLink())) {
                                    media.setContentLink(webContentLink);
                                    media.setContentLinkToken(webContentLinkToken);
                                }

                                if (!TextUtils.isEmpty(media.getContentLink())) {
                                    rawMedia = media;
                                }
                            }
                        }

                        // Only visible medias are listed, so the default or original media may be
                        // held without appearing in the list.
                        if (media.isVisible()) {
                            medias.add(media);
                        }
                    }
                }
            }

            // For example, a video whose only visible media is the original ends with an empty
            // list, so getPrimaryMedia falls back to media or rawMedia.
            if (medias.size() == 1 && medias.get(0).isOrigin()) {
                // 仅返回原文件, 当作无效清空
                medias.clear();
            }
        }

        JSONArray appSet = entity.optJSONArray("apps");
        if (appSet != null) {
            apps = new ArrayList<>();
            for (int i = 0; i < appSet.length(); i++) {
                JSONObject appJs = appSet.optJSONObject(i);
                if (appJs != null) {
                    final XApp app = new XApp();
                    app.fromJson(appJs);

                    // Apps with neither a link nor a redirect link are dropped.
                    if (!TextUtils.isEmpty(app.getLink()) ||
                            !TextUtils.isEmpty(app.getRedirectLink())) {
                        apps.add(app);
                    }
                }
            }
        }
        try {
            // The e parameter is in seconds, so e=1000 gives 1,000,000 ms. A missing or
            // non-numeric value leaves expiration unchanged, since errors are ignored.
            String e = Uri.parse(getWebContentLink()).getQueryParameter("e");
            if (!TextUtils.isEmpty(e)) {
                expiration = Long.parseLong(e) * 1000;
            }
        } catch (Exception ignore) {
        }

        // Raw links are kept only when there is a web link, a non-empty links object or a
        // non-empty medias array; apps alone do not count.
        if (!TextUtils.isEmpty(getWebContentLink()) ||
                (linksObj != null && linksObj.length() > 0) ||
                (mediasSet != null && mediasSet.length() > 0)) {
            rawResourceLinks = entity.toString();
        } else {
            rawResourceLinks = "";
        }
    }

    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public XFileExtra getExtra() {
        return extra;
    }

    public void setExtraValue(int flag) {
        // Creates the extra if needed and overwrites its attribute; for example setExtraValue(2)
        // makes hasExtraFlag true.
        getOrCreateExtra(true).setAttribute(flag);
    }

    /** getOrCreateExtra under the name other callers give it. */
    public XFileExtra getExtra(boolean create) {
        return getOrCreateExtra(create);
    }

    public XFileExtra getOrCreateExtra(boolean create) {
        // With create set to false this returns null when no extra exists.
        if (extra == null && create) {
            extra = new XFileExtra();
        }
        return extra;
    }

    public void setAudit(XAudit audit) {
        this.audit = audit;
    }

    public String getFileCategory() {
        return fileCategory;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getFileExtension() {
        // When no extension was parsed, it is taken from the last dot in the name and cached in
        // the field, dot included. For example "a.tar.gz" gives ".gz", and a name without a dot
        // gives "".
        if (TextUtils.isEmpty(fileExtension) && getName() != null) {
            int index = getName().lastIndexOf('.');
            if (index >= 0) {
                fileExtension = getName().substring(index);
            }
        }
        return fileExtension == null ? "" : fileExtension;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFolderType() {
        // An empty or null folder type reads as NORMAL.
        if (TextUtils.isEmpty(folderType)) {
            return "NORMAL";
        }
        return folderType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHash() {
        return hash;
    }

    /** The content hash (gcid) under the name the player's report gives it. */
    public String getGcid() {
        return hash;
    }

    /** hasExtraFlag under the name the player's report gives it. */
    public boolean isFlagged() {
        return hasExtraFlag();
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getKind() {
        return kind;
    }

    public void setExtra(XFileExtra extra) {
        this.extra = extra;
    }

    public String getMd5CheckSum() {
        return md5CheckSum;
    }

    public void setFileCategory(String fileCategory) {
        this.fileCategory = fileCategory;
    }

    // 主清晰度视频链接
    public XMedia getPrimaryMedia() {
        // The order of choice is the parsed default media first, then the raw media when the list
        // is empty, the only entry when there is one, and the last entry otherwise; for example
        // three medias give index 2.
        if (media != null) {
            return media;
        }

        List<XMedia> medias = getMedias();

        // 列表为空时使用原始画质, 仅一个时使用第一个
        return medias.isEmpty() ? getRawMedia() :
                (medias.size() == 1 ? medias.get(0) : medias.get(medias.size() - 1));
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel
            (Parcel
                     dest, int flags) {
        // The write order must match the Parcel constructor field by field; a new field has to go
        // at the same place in both.
        dest.writeString(kind);
        dest.writeString(id);
        dest.writeString(parentId);
        dest.writeString(name);
        dest.writeString(sortName);
        dest.writeString(userId);
        dest.writeLong(size);
        dest.writeString(revision);
        dest.writeString(fileExtension);
        dest.writeString(fileCategory);
        dest.writeString(mimeType);
        // starred travels as "true" or "false" text and comes back through Boolean.parseBoolean.
        dest.writeString(starred ? "true" : "false");
        dest.writeInt(trashed);
        dest.writeString(webContentLink);
        dest.writeString(webContentLinkToken);
        dest.writeString(createTime);
        dest.writeString(modifyTime);
        dest.writeString(userModifyTime);
        dest.writeString(deleteTime);
        dest.writeString(iconLink);
        dest.writeString(thumbnailLink);
        dest.writeString(thumbnailLinkSmall);
        dest.writeString(md5CheckSum);
        dest.writeString(hash);
        dest.writeString(phase);
        dest.writeString(message);
        dest.writeInt(originalIndex);
        dest.writeInt(count);
        dest.writeString(folderType);
        dest.writeLong(expiration);
        dest.writeString(rawResourceLinks);
        dest.writeString(space);
        dest.writeString(desc);
        dest.writeString(tags);
        // task is not written; the Parcel constructor rebuilds it from referenceResource.
        dest.writeString(referenceResource);
        dest.writeString(clientId);
        dest.writeString(deviceId);
        dest.writeParcelable(share, flags);
        dest.writeParcelable(extra, flags);
        dest.writeParcelable(audit, flags);
        dest.writeString(publicShareId);
        // Lists are written as typed lists so the reader can rebuild each element with its type's
        // CREATOR.
        dest.writeTypedList(apps);
        dest.writeParcelable(media, flags);
        dest.writeParcelable(rawMedia, flags);
        dest.writeTypedList(medias);
        dest.writeTypedList(lanMedias);
        dest.writeStringList(highlights);
    }

    // 根据不同的清晰度链接 查找XMedia
    public XMedia findMedia(String id){
        // Listed medias are searched first, then the raw media; since getRawMedia builds one when
        // needed, this lookup may create it.
        List<XMedia> list = getMedias();
        if(list != null && list.size() >0){
            for(XMedia media: list){
                if(media.getId().equals(id)){
                    return media;
                }
            }
        }

        if(getRawMedia() != null && getRawMedia().getId().equals(id)){
            return getRawMedia();
        }
        return null;
    }

    public void setFolderType(String folderType) {
        this.folderType = folderType;
    }

    public List<XMedia> getMedias() {
        // Created on first access so callers can loop over it without a null check;
        // parseLinksAndMedias replaces it when medias are present.
        if (medias == null) {
            medias = new ArrayList<>();
        }

        return medias;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getMessage() {
        // The file's own message wins; when it is null, the task's message is used, which creates
        // the task if needed.
        return message == null ? getTask().getMessage() : message;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public XFile(Parcel in) {
        // Reads in exactly the order writeToParcel writes.
        kind = in.readString();
        id = in.readString();
        parentId = in.readString();
        name = in.readString();
        sortName = in.readString();
        userId = in.readString();
        size = in.readLong();
        revision = in.readString();
        fileExtension = in.readString();
        fileCategory = in.readString();
        mimeType = in.readString();
        // The string form written for starred is turned back into a boolean.
        starred = Boolean.parseBoolean(in.readString());
        trashed = in.readInt();
        webContentLink = in.readString();
        webContentLinkToken = in.readString();
        createTime = in.readString();
        modifyTime = in.readString();
        userModifyTime = in.readString();
        deleteTime = in.readString();
        iconLink = in.readString();
        thumbnailLink = in.readString();
        thumbnailLinkSmall = in.readString();
        md5CheckSum = in.readString();
        hash = in.readString();
        phase = in.readString();
        message = in.readString();
        originalIndex = in.readInt();
        count = in.readInt();
        folderType = in.readString();
        expiration = in.readLong();
        rawResourceLinks = in.readString();
        space = in.readString();
        desc = in.readString();
        tags = in.readString();
        referenceResource = in.readString();
        clientId = in.readString();
        deviceId = in.readString();
        // Each nested object is read with its own class loader so its creator can be found.
        share = in.readParcelable(XShare.class.getClassLoader());
        extra = in.readParcelable(XFileExtra.class.getClassLoader());
        audit = in.readParcelable(XAudit.class.getClassLoader());
        publicShareId = in.readString();
        apps = in.createTypedArrayList(XApp.CREATOR);
        // If the media part cannot be read, it is rebuilt by parsing rawResourceLinks, which was
        // read earlier in the same sequence.
        try {
            media = in.readParcelable(XMedia.class.getClassLoader());
            rawMedia = in.readParcelable(XMedia.class.getClassLoader());
            medias = in.createTypedArrayList(XMedia.CREATOR);
            lanMedias = in.createTypedArrayList(XMedia.CREATOR);
        } catch (BadParcelableException e) {
            e.printStackTrace();
            String rawLinks = rawResourceLinks;
            try {
                if (!TextUtils.isEmpty(rawLinks)) {
                    parseLinksAndMedias(new JSONObject(rawLinks));
                }
            } catch (Throwable ignore) {

            }
        }
        // highlights is always a non-null list after reading.
        highlights = new ArrayList<>();
        in.readStringList(highlights);

        // Performs the same parse as setReferenceResource, so the task is refilled from the
        // parceled reference JSON.
        if (!TextUtils.isEmpty(referenceResource)) {
            try {
                getTask().parse(new JSONObject(referenceResource));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
