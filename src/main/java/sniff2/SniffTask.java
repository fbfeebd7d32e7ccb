package sniff2;

import android.os.SystemClock;

import com.ralvoro.mobile.room.bean.sniff.SniffResult;

import java.util.ArrayList;
import java.util.List;

/**
 * What sniffing found on the page at target since the last reset: the common results and the
 * result of a site's own extractor.
 */
public class SniffTask {
    public String target;
    public final List<SniffResult> results = new ArrayList<>();
    public SniffResult result;
    public long startTime = SystemClock.elapsedRealtime();

    /** Forgets the results of the earlier page and starts timing the next sniff. */
    public void reset() {
        target = null;
        results.clear();
        result = null;
        startTime = SystemClock.elapsedRealtime();
    }

    /** Milliseconds since the last reset. */
    public long getElapsedTime() {
        return SystemClock.elapsedRealtime() - startTime;
    }
}
