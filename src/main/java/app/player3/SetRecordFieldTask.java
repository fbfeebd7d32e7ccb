/*
 * Runnable that, when run, loads the record stored for a URL, overwrites its extraInfo with the
 * given value and saves it back.
 */
package app.player3;

import com.solvetia.mobile.video.PlayRecordManager;
import com.solvetia.mobile.video.VideoPlayRecord;

public class SetRecordFieldTask implements Runnable {
    public final PlayRecordManager repository;
    public final String key;
    public final String value;

    public SetRecordFieldTask(PlayRecordManager repository, String key, String value) {
        this.repository = repository;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        VideoPlayRecord record = repository.dao.getRecordByUrl(key);

        // When no record exists for the URL, nothing is written.
        if (record != null) {
            record.extraInfo = value;
            repository.dao.saveRecord(record);
        }


    }

}
