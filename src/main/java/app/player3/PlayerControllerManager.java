package app.player3;

import android.util.Pair;

import com.solvetia.mobile.video.VideoPlayRecord;
import com.solvetia.mobile.video.VideoPlayRecords;

import java.util.ArrayList;
import java.util.List;

import app.util2.MainHandler;
import async.callback.ResultDispatcher;
import kotlin.jvm.functions.Function1;

/**
 * Takes the cloud drive's play records for a file: the pending 3-second timeout is cancelled and
 * the records (none on a failure) go to the callback, which moves the play chain on.
 */
public class PlayerControllerManager extends ResultDispatcher<Pair<List<VideoPlayRecord>, String>> {

    public final Function1<Object, Object> callback;

    public PlayerControllerManager(Function1<Object, Object> callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String msg, Pair<List<VideoPlayRecord>, String> data) {
        Runnable timeout = VideoPlayRecords.pendingTask;
        if (timeout != null) {
            MainHandler.handler.removeCallbacks(timeout);
            VideoPlayRecords.pendingTask = null;
        }
        List<VideoPlayRecord> records = code == 0 && data != null && data.first != null
                ? data.first : new ArrayList<VideoPlayRecord>();
        callback.invoke(records);
    }
}
