/*
 * Lazily created process-wide holder for the current share card and album content, with creation
 * guarded by the class lock.
 */
package app.share.model;

public class ShareContentHolder {
    public static ShareContentHolder instance;
    public ShareCardContent shareCard;
    public ShareAlbumContent shareAlbum;

    public static ShareContentHolder getInstance() {
        synchronized (ShareContentHolder.class) {
            if (instance == null) {
                instance = new ShareContentHolder();
            }
        }
        return instance;
    }
}
