/*
 * Collection site record extending CollectionSiteItem, kept as public fields plus the getters that
 * list code reads. Visit time and count are stored as text and turned into numbers or defaults
 * when read. Type "main" marks a main site, against the default "sub". Children lists the sub
 * sites, and groupByDate uses the first entry for a main site's time.
 */
package app.collect;

import android.text.TextUtils;

import app.bookmark.CollectionSiteItem;

import java.util.List;

/**
 * 站点数据
 *
 */
public class SiteItem extends CollectionSiteItem {
    public String url = "";
    public String name = "";
    public String remark = "";
    public String visitTime = "0";
    public String visitCount = "0";
    public String iconPath;
    public String faviconPath;
    public String type = "sub";
    public long priority;
    public long accessTime;
    public long createTime;
    public long editTime;
    public long sortOrder;
    public String host = "";
    public String title = "";
    public String note = "";
    public boolean autoCreated;

    public List<SiteItem> children;

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public long getTimestamp() {
        // Null or empty visitTime gives 0; otherwise the text is parsed as a long, e.g. "42" gives
        // 42, and non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(visitTime) ? 0 : Long.valueOf(visitTime);
    }

    @Override
    public String getVisitCount() {
        // Null or empty counts read as "0", which groupByDate treats as never visited.
        return TextUtils.isEmpty(visitCount) ? "0" : visitCount;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getRemark() {
        return remark;
    }

    @Override
    public void setAccessTime(long time) {
        accessTime = time;
    }


    @Override
    public String getMainSiteId() {
        // The main site id is taken from faviconPath.
        return faviconPath;
    }

    public boolean isMainSite() {
        return "main".equals(type);
    }

    @Override
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setVisitTime(long visitTime) {
        // Stores decimal text, so 42 becomes "42" and getTimestamp reads back 42.
        this.visitTime = visitTime + "";
    }

    public SiteItem() {
    }

    public SiteItem(Long id, String url, String name, String remark, String visitTime, String visitCount,
                    String iconPath, String faviconPath, String type, long priority, long accessTime,
                    long createTime, long editTime, long sortOrder, String host, String title, String note,
                    boolean autoCreated) {
        // Every argument is copied as given, so null strings replace the field defaults; id is an
        // inherited field.
        this.id = id;
        this.url = url;
        this.name = name;
        this.remark = remark;
        this.visitTime = visitTime;
        this.visitCount = visitCount;
        this.iconPath = iconPath;
        this.faviconPath = faviconPath;
        this.type = type;
        this.priority = priority;
        this.accessTime = accessTime;
        this.createTime = createTime;
        this.editTime = editTime;
        this.sortOrder = sortOrder;
        this.host = host;
        this.title = title;
        this.note = note;
        this.autoCreated = autoCreated;
    }
}
