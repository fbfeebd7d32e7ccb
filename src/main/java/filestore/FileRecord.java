/*
 * Plain mutable holder for one stored file's identity, download progress and playback details,
 * with no behaviour.
 */
package filestore;

public class FileRecord {
    public String name;
    public String url;
    public long size;
    public String path;
    public int type;
    public int mErrLevel;
    public int state;
    public long downloadedSize;
    public String thumbnailUrl;
    public long lastPlayTimestamp;
}
