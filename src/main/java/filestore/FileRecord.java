package filestore;

/**
 * Plain mutable holder. The public fields are not validated.
 */
public class FileRecord {
    public String name;
    public String url;
    public long size;
    public String path;
    public int type;
    public int mErrLevel;
    /** For a play record: the last play position, in milliseconds. */
    public long downloadedSize;
    public String thumbnailUrl;
    public int state;
}
