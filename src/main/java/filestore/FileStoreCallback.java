package filestore;

/** Gets the play record that a file store found for a source (null when it has none). */
public interface FileStoreCallback {
    void onGetPlayRecordInfo(FileRecord recordInfo);
}
