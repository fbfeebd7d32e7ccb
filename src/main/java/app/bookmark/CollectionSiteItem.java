package app.bookmark;

/**
 * A row of the collection and history lists: a collected site (SiteItem) or a visited one
 * (HistoryWebsiteInfo), with the list's own state of the row. The getters fall back on each other,
 * so a subclass gives the ones it stores.
 */
public abstract class CollectionSiteItem {
    /**
     * The row id of a collected site; null until the row is stored.
     */
    public Long id;
    /**
     * The row's position in the list that shows it.
     */
    public int index;
    /**
     * The list the row came from, "collect" or "history", or the redirect banner's
     * "type_redirect_tag".
     */
    public String dataType;
    public boolean collected;
    public boolean checked;
    public boolean selected;
    public boolean updated;
    public boolean showTip;
    public String tipText;
    /**
     * The date group the row is listed under, and whether the row starts that group.
     */
    public String groupLabel;
    public boolean showHeader;

    public String getUrl() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    public String getName() {
        return getTitle();
    }

    public String getSiteName() {
        return getName();
    }

    public String getHostName() {
        return "";
    }

    public String getHost() {
        return getHostName();
    }

    public void setHostName(String hostName) {
    }

    public long getTime() {
        return 0;
    }

    public long getTimestamp() {
        return getTime();
    }

    public void setAccessTime(long time) {
    }

    public void setSyncTime(long syncTime) {
    }

    /**
     * "0" for a site never visited.
     */
    public String getVisitCount() {
        return "0";
    }

    public String getRemark() {
        return "";
    }

    public void setRemark(String remark) {
    }

    public String getUserId() {
        return "0";
    }

    public String getSource() {
        return dataType;
    }

    /**
     * The site's icon; a collected site keeps it in remark.
     */
    public String getIconUrl() {
        return getRemark();
    }

    public String getIcon() {
        return getIconUrl();
    }

    public void setIcon(String iconUrl) {
        setRemark(iconUrl);
    }

    public String getWebsiteUrl() {
        return getUrl();
    }

    public String getWebsiteName() {
        return getName();
    }

    public long getOperateTime() {
        return getTimestamp();
    }

    public String getTopTime() {
        return getVisitCount();
    }

    public void setFollowTime(long time) {
        setAccessTime(time);
    }

    /**
     * The main site a sub site belongs to; empty for a row of no site group.
     */
    public String getMainSiteId() {
        return "";
    }

    public String getState() {
        return "";
    }
}
