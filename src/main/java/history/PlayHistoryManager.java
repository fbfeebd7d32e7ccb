package history;

import com.solvetia.mobile.video.PlayRecordManager;
import com.solvetia.mobile.video.VideoPlayRecord;

import java.util.List;

/**
 * The play history shown on the home page.
 */
public class PlayHistoryManager {
    public static final PlayHistoryManager INSTANCE = new PlayHistoryManager();

    public static PlayHistoryManager getInstance() {
        return INSTANCE;
    }

    /**
     * The play records, read on the calling thread.
     */
    public List<VideoPlayRecord> getRecentHistory() {
        return PlayRecordManager.getInstance().queryRecords(true, true, null);
    }
}
