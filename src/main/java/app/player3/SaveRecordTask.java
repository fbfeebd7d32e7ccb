/*
 * Runnable that writes one VideoPlayRecord through the manager's dao when run, so the save can be
 * handed to a background thread or executor.
 */
package app.player3;

import com.solvetia.mobile.video.PlayRecordManager;
import com.solvetia.mobile.video.VideoPlayRecord;

public class SaveRecordTask implements Runnable {
    public final PlayRecordManager repository;
    public final VideoPlayRecord record;

    public SaveRecordTask(PlayRecordManager repository, VideoPlayRecord record) {
        this.repository = repository;
        this.record = record;
    }

    @Override
    public void run() {
        repository.dao.saveRecord(record);
    }
}
