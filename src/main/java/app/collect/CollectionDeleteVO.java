package app.collect;

/**
 * A collected website the user deleted, kept in COLLECTION_DELETE_VO with the time of deletion.
 */
public class CollectionDeleteVO {
    public Long id;
    public String websiteUrl;
    public String websiteName;
    public String iconUrl;
    public String operateTime;

    public CollectionDeleteVO(Long id, String websiteUrl, String websiteName, String iconUrl, String operateTime) {
        this.id = id;
        this.websiteUrl = websiteUrl;
        this.websiteName = websiteName;
        this.iconUrl = iconUrl;
        this.operateTime = operateTime;
    }
}
