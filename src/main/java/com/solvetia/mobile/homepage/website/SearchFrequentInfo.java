/*
 * Holds one website or search entry and converts it to and from JSON. fromJson reads each field
 * with a default for a missing key, and toJson writes the same keys back. realHost is never
 * written to JSON; it is derived from webUrl on demand by getRealHost, or right away by setWebUrl.
 * getReportContent builds the reported text from the word, or from the URL and title.
 */
package com.solvetia.mobile.homepage.website;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class SearchFrequentInfo {

    private String word = "";
    private String webUrl = "";
    private String title = "";
    /**
     * Host part of webUrl; null until checkRealHost finds a host.
     */
    private String realHost;
    private long operateTime;
    private int visitedTimes;
    private String type = "typePhone";
    private Long id;
    private boolean isUserAdd;
    private String iconUrl;
    private String userId = "0";
    /**
     * Same default that fromJson uses for a missing bgColor key; bindData passes it straight to
     * setBackgroundColor.
     */
    private int bgColor = -1;

    public SearchFrequentInfo() {
    }

    public SearchFrequentInfo(Long id, String word, String webUrl, String title,
        long operateTime, int visitedTimes, String type, String userId) {
        this.id = id;
        this.word = word;
        this.webUrl = webUrl;
        this.title = title;
        this.operateTime = operateTime;
        this.visitedTimes = visitedTimes;
        this.type = type;
        this.userId = userId;
    }

    public static SearchFrequentInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // optLong gives 0 for a missing key, so an entry read from JSON always has a non-null id,
        // 0 when absent.
        long id = jsonObject.optLong("id");
        String word = jsonObject.optString("word");
        String webUrl = jsonObject.optString("webUrl");
        String title = jsonObject.optString("title");
        long operateTime = jsonObject.optLong("operateTime");
        int visitedTimes = jsonObject.optInt("visitedTimes");
        String type = jsonObject.optString("type", "typePhone");
        boolean isUserAdd = jsonObject.optBoolean("isUserAdd");
        String iconUrl = jsonObject.optString("iconUrl");
        int bgColor = jsonObject.optInt("bgColor", -1);
        String userId = jsonObject.optString("userId", "0");
        SearchFrequentInfo info = new SearchFrequentInfo(id, word, webUrl, title, operateTime,
            visitedTimes, type, userId);
        info.setUserAdd(isUserAdd);
        info.setIconUrl(iconUrl);
        info.setBgColor(bgColor);
        return info;
    }

    public void checkRealHost() {
        if (!TextUtils.isEmpty(webUrl)) {
            Uri uri = Uri.parse(webUrl);
            this.realHost = uri.getHost();
        }
    }

    public int getBgColor() {
        return this.bgColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Long getId() {
        return id;
    }

    public boolean getIsUserAdd() {
        return isUserAdd;
    }

    public long getOperateTime() {
        return operateTime;
    }

    /**
     * While the host is still null, the URL is parsed again on every call.
     */
    public String getRealHost() {
        if (realHost == null) {
            checkRealHost();
        }
        return realHost;
    }

    public String getReportContent() {
        String val;
        if (!TextUtils.isEmpty(word)) {
            val = word;
        } else {
            val = webUrl;
            if (!TextUtils.isEmpty(title)) {
                val = new StringBuilder(val).append(" ").append(title).toString();
            }
        }
        return val;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public int getVisitedTimes() {
        return visitedTimes;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getWord() {
        return word;
    }

    public boolean isUserAdd() {
        return isUserAdd;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Sets the same field as setUserAdd.
     */
    public void setIsUserAdd(boolean userAdd) {
        isUserAdd = userAdd;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public void setRealHost(String realHost) {
        this.realHost = realHost;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserAdd(boolean userAdd) {
        isUserAdd = userAdd;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVisitedTimes(int visitedTimes) {
        this.visitedTimes = visitedTimes;
    }

    /**
     * Recomputes realHost right away; an empty URL skips the recompute and keeps the previous
     * host.
     */
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
        checkRealHost();
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * A null id leaves the id key out, which fromJson reads back as 0.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("word", word);
            jsonObject.put("webUrl", webUrl);
            jsonObject.put("title", title);
            jsonObject.put("operateTime", operateTime);
            jsonObject.put("visitedTimes", visitedTimes);
            jsonObject.put("type", type);
            jsonObject.put("isUserAdd", isUserAdd);
            jsonObject.put("iconUrl", iconUrl);
            jsonObject.put("bgColor", bgColor);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
