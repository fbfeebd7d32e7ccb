package redirect;

/**
 * A collected website whose address now redirects: preUrl is the address that was saved, redUrl
 * the one it leads to. Stored in REDIRECT_WEBSITE_INFO.
 */
public class CollectionSite {
    public Long id;
    public String redUrl;
    public String preUrl;

    public CollectionSite(Long id, String redUrl, String preUrl) {
        this.id = id;
        this.redUrl = redUrl;
        this.preUrl = preUrl;
    }
}
