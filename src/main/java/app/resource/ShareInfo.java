/*
 * Holds a share token and lazily creates its code-and-hint detail, so getDetail() never returns
 * null.
 */
package app.resource;

public class ShareInfo {

    public String token;

    public static class ShareDetail {
        public String code;
        public String hint;
    }

    public ShareDetail detail;

    /**
     * Creates an empty detail on first access and returns that same object afterwards.
     */
    public ShareDetail getDetail() {
        if(detail==null){
            detail = new ShareDetail();
        }
        return detail;
    }
}
