package app.player3;

import com.solvetia.mobile.video.PlayRecordManager;
import com.solvetia.mobile.video.VideoPlayRecord;

/**
 * Gives the play record of a renamed download its new title. The record is looked up by the
 * file's old local name; if there is none, nothing is created or saved.
 */
public class RenameRecordTask implements Runnable {
    public final PlayRecordManager repository;
    public final String localFileName;
    public final String newName;

    public RenameRecordTask(PlayRecordManager repository, String localFileName, String newName) {
        this.repository = repository;
        this.localFileName = localFileName;
        this.newName = newName;
    }

    @Override
    public void run() {
        VideoPlayRecord record = repository.dao.getRecordByUrl(localFileName);
        if (record != null) {
            record.title = newName;
            repository.dao.saveRecord(record);
        }
    }
}
