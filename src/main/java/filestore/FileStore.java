/*
 * Contract for a store of FileRecord entries: lookup by names, listing all or completed records,
 * and recording a playable source's file info and status.
 */
package filestore;

import app.player.source.PlayDataSource;

import java.util.Collection;
import java.util.List;

public interface FileStore {

    List<FileRecord> findByNames(List<String> nameList);

    void updateFileStatus(PlayDataSource source, int mediaType, int taskStatus, int taskFailedCode, int errLevel, boolean isFinish);

    void saveFileInfo(PlayDataSource dataSource, FileStoreCallback fileInfo);

    Collection<FileRecord> getAllFiles();

    Collection<FileRecord> getCompletedFiles();
}
