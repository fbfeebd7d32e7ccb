/*
 * Models one bookmark file or folder and converts it to and from a JSONObject, with a nested
 * "params" object for drawableId, defaultBookmark and userId. fromJson reads every key with a
 * fallback, so a partial object still yields an instance. toJson writes the same keys back: the
 * JSON key "title" carries name, "url_md5" carries md5 and "operator" carries tag. In both
 * directions the times travel as decimal strings and is_default as the string "true" or "false".
 * The selected flag lives only in memory and appears in neither form.
 */
package com.solvetia.mobile.bookmarks;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cloud.welsalia.common.utils.MD5;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class BookmarkInfo {
    /**
     * Values for type. New instances and JSON without a type key both default to
     * TYPE_BOOKMARK_FOLDER, and toJson fills md5 only for TYPE_BOOKMARK_FILE.
     */
    public static final int TYPE_BOOKMARK_FILE = 0;
    public static final int TYPE_BOOKMARK_FOLDER = 1;
    public static final int TYPE_BOOKMARK_NONE = -1;


    /**
     * Values for tag, serialized under the JSON key "operator". TAG_BOOKMARK_EMPTY is the default
     * both for new instances and for JSON without that key.
     */
    public static final int TAG_BOOKMARK_EMPTY = 0;
    public static final int TAG_BOOKMARK_CREATE = 1;
    public static final int TAG_BOOKMARK_DELETE = 2;
    public static final int TAG_BOOKMARK_UPDATE = 3;


    /**
     * Has no initializer, so it stays null after the no-argument constructor until set; fromJson
     * always assigns one.
     */
    private String id;

    private String parentId = "";
    private long createTime = System.currentTimeMillis();
    private long updateTime = System.currentTimeMillis();
    private String icon = "";
    private String url = "";
    private String name = "";
    private String md5 = "";
    private int depth = 0;
    private int type = TYPE_BOOKMARK_FOLDER;
    private int tag = TAG_BOOKMARK_EMPTY;
    /**
     * -1 is the default position, both here and when fromJson finds no position key.
     */
    private int position = -1;
    private String drawableId = ""; //表情包ID
    private boolean defaultBookmark = false; //是否为默认书签
    private String userId = "0";  //用户ID, 默认为0
    private boolean previewed;


    private boolean selected;//是否被选中

    public BookmarkInfo() {
    }

    /**
     * Sets every serialized field in one call; selected is not a parameter and starts false.
     */
    public BookmarkInfo(String id, String parentId, long createTime, long updateTime, String icon, String url, String name, String md5, int depth, int type, int tag, int position, String drawableId, boolean defaultBookmark, String userId, boolean previewed) {
        this.id = id;
        this.parentId = parentId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.icon = icon;
        this.url = url;
        this.name = name;
        this.md5 = md5;
        this.depth = depth;
        this.type = type;
        this.tag = tag;
        this.position = position;
        this.drawableId = drawableId;
        this.defaultBookmark = defaultBookmark;
        this.userId = userId;
        this.previewed = previewed;
    }

    public static BookmarkInfo fromJson(JSONObject jsonObject) {
        BookmarkInfo bookmarkInfo = new BookmarkInfo();
        // The fallback is built on every call, even when id is present. When id is absent it
        // becomes a random UUID with its four hyphens removed, so 36 characters shrink to 32 hex
        // digits.
        bookmarkInfo.setId(jsonObject.optString("id", UUID.randomUUID().toString().replace("-", "")));
        bookmarkInfo.setParentId(jsonObject.optString("parent_id", ""));
        // Times are read as strings and then parsed. A JSON number such as 12345 still works
        // because optString turns it into "12345", while text like "abc" throws
        // NumberFormatException out of fromJson.
        bookmarkInfo.setCreateTime(Long.parseLong(jsonObject.optString("create_time", String.valueOf(System.currentTimeMillis()))));
        bookmarkInfo.setUpdateTime(Long.parseLong(jsonObject.optString("update_time", String.valueOf(System.currentTimeMillis()))));
        bookmarkInfo.setIcon(jsonObject.optString("icon", ""));
        bookmarkInfo.setUrl(jsonObject.optString("url", ""));
        bookmarkInfo.setName(jsonObject.optString("title", ""));
        bookmarkInfo.setMd5(jsonObject.optString("url_md5", ""));
        bookmarkInfo.setType(jsonObject.optInt("type", TYPE_BOOKMARK_FOLDER));
        bookmarkInfo.setTag(jsonObject.optInt("operator", TAG_BOOKMARK_EMPTY));
        bookmarkInfo.setPosition(jsonObject.optInt("position", -1));
        bookmarkInfo.setDepth(jsonObject.optInt("depth", 0));
        bookmarkInfo.setPreviewed(jsonObject.optBoolean("previewed", false));


        // params is optional; when it is missing, drawableId, defaultBookmark and userId keep
        // their field defaults of empty, false and "0".
        JSONObject paramsJson = jsonObject.optJSONObject("params");
        if (paramsJson != null) {
            bookmarkInfo.setDrawableId(paramsJson.optString("drawable_emoji_id", ""));
            // is_default is read as text and parsed with Boolean.parseBoolean, so only "true" in
            // any letter case gives true. A JSON boolean true also works because optString turns
            // it into "true".
            bookmarkInfo.setDefaultBookmark(Boolean.parseBoolean(paramsJson.optString("is_default", "false")));
            bookmarkInfo.setUserId(paramsJson.optString("user_id", "0"));
        }
        return bookmarkInfo;
    }

    /**
     * Static but not free of side effects: it may write a computed md5 back into the passed
     * bookmark before serializing it.
     */
    public static JSONObject toJson(BookmarkInfo bookmarkInfo) {
        JSONObject jsonObject = new JSONObject();
        // Any JSONException is printed, and the object filled so far is returned, so callers never
        // see the exception.
        try {
            jsonObject.put("id", bookmarkInfo.getId());
            jsonObject.put("previewed", bookmarkInfo.isPreviewed());
            jsonObject.put("parent_id", bookmarkInfo.getParentId());
            jsonObject.put("create_time", String.valueOf(bookmarkInfo.getCreateTime()));
            jsonObject.put("update_time", String.valueOf(bookmarkInfo.getUpdateTime()));
            jsonObject.put("icon", bookmarkInfo.getIcon());
            jsonObject.put("url", bookmarkInfo.getUrl());
            jsonObject.put("title", bookmarkInfo.getName());
            // Only file entries with an empty md5 get one, computed from url with the MD5 helper
            // and stored on the bookmark, so later toJson calls reuse it. Folders keep whatever
            // md5 they already have.
            if (TextUtils.isEmpty(bookmarkInfo.getMd5()) && bookmarkInfo.getType() == TYPE_BOOKMARK_FILE) {
                //把url转md5
                bookmarkInfo.setMd5(MD5.Companion.encode(bookmarkInfo.getUrl()));
            }
            jsonObject.put("url_md5", bookmarkInfo.getMd5());
            jsonObject.put("type", bookmarkInfo.getType());
            jsonObject.put("operator", bookmarkInfo.getTag());
            jsonObject.put("position", bookmarkInfo.getPosition());
            jsonObject.put("depth", bookmarkInfo.getDepth());


            // These three fields go into a nested object, where fromJson reads them back.
            JSONObject params = new JSONObject();
            params.put("drawable_emoji_id", bookmarkInfo.getDrawableId());
            params.put("is_default", String.valueOf(bookmarkInfo.isDefaultBookmark()));
            params.put("user_id", bookmarkInfo.getUserId());

            jsonObject.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(String drawableId) {
        this.drawableId = drawableId;
    }

    public boolean isDefaultBookmark() {
        return defaultBookmark;
    }

    public boolean getDefaultBookmark() {
        return defaultBookmark;
    }

    public void setDefaultBookmark(boolean defaultBookmark) {
        this.defaultBookmark = defaultBookmark;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean getPreviewed() {
        return previewed;
    }

    public boolean isPreviewed() {
        return previewed;
    }

    public void setPreviewed(boolean previewed) {
        this.previewed = previewed;
    }
}
