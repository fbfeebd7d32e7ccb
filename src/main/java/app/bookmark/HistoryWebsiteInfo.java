/*
 * A record of one visited website in browsing history. Its public fields are read and written
 * directly by WebsiteHistoryHelper and by the greenDAO table, and its CollectionSiteItem accessors
 * simply return those fields.
 */
package app.bookmark;

public class HistoryWebsiteInfo extends CollectionSiteItem {
    /**
     * HistoryWebsiteInfo表的主键
     */
    public Long recordId;
    /**
     * 标题
     */
    public String title = "";
    /**
     * 网址
     */
    public String url = "";
    /**
     * 时间
     */
    public long time;
    /**
     * 类型
     */
    public int type;
    /**
     * 主机名称
     */
    public String hostName = "";
    /**
     * 访问状态
     */
    public int status;
    /**
     *  网站名字
     */
    public String siteName = "";

    /**
     *  同步时间 默认0
     */
    public long syncTime = 0;

    /**
     * 同步标志
     */
    public String syncTag;

    /**
     * 用户id
     */
    public long userId;

    public HistoryWebsiteInfo() {

    }

    /**
     * Assigns every argument as given, so a null title, url, hostName or siteName replaces the ""
     * default; recordId may be null, which lets insertOrReplace add a new row.
     */
    public HistoryWebsiteInfo(Long recordId, String url, String title, long time, int type, String hostName,
                              int status, String siteName, long syncTime, String syncTag, long userId) {
        this.recordId = recordId;
        this.url = url;
        this.title = title;
        this.time = time;
        this.type = type;
        this.hostName = hostName;
        this.status = status;
        this.siteName = siteName;
        this.syncTime = syncTime;
        this.syncTag = syncTag;
        this.userId = userId;
    }

    @Override
    public String getSiteName() {
        return siteName;
    }

    @Override
    public String getHostName() {
        return hostName;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Only changes the in-memory value; the row keeps its old sync time until the object is
     * written back through the DAO.
     */
    @Override
    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    @Override
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * Returns the constant "0" whatever the userId field holds, which is the same user id that
     * every query in WebsiteHistoryHelper filters on.
     */
    @Override
    public String getUserId() {
        return "0";
    }
}
