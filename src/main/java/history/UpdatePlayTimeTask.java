package history;

import com.solvetia.mobile.video.PlayRecordManager;
import com.solvetia.mobile.video.PlayRecordRepository;
import com.solvetia.mobile.video.VideoPlayRecord;

/**
 * Marks the play records of one download task as played now, so they move to the top of the play
 * history.
 */
public class UpdatePlayTimeTask implements Runnable {
    public final long taskId;

    public UpdatePlayTimeTask(long taskId) {
        this.taskId = taskId;
    }

    @Override
    public void run() {
        PlayRecordRepository repository = PlayRecordManager.getInstance().dao;
        for (VideoPlayRecord record : repository.getRecords(true)) {
            if (record.taskId == taskId) {
                record.lastPlayTimestamp = System.currentTimeMillis();
                repository.saveRecord(record);
            }
        }
    }
}
