/*
 * Handles the content-length probe for a non-playlist URL: files over 1 MB (1048576 bytes) or of
 * unknown size become a SniffResult reported through the extractor, smaller files are dropped, and
 * failures are ignored.
 */
package sniff;

import app.video.Callback2;

import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.List;

public class DirectUrlCallback implements Callback2 {
    public final SniffTask task;
    public final List results;

    public DirectUrlCallback(SniffTask task, List list) {
        this.task = task;
        results = list;
    }

    @Override
    public void onSuccess(String url, Object value) {
        // value must be a Long, and null would throw when unboxed below; e.g. 500000 is dropped,
        // while -1 is kept with no file size set.
        Long size = (Long) value;
        // -1 means the size is unknown; known files of 1 MB or less are skipped
        if (size <= 1048576 && size != -1) {
            task.extractor.getName();
            return;
        }
        XLVideoPlayInfo info = new XLVideoPlayInfo();
        if (size != -1) {
            info.updateFileSize(size);
        }
        info.setVideoUrl(url);
        SniffResult result = task.extractor.createSniffResult(task.pageUrl, info);
        results.add(result);
        task.extractor.addResults(task.pageUrl, results, "normal video");
    }

    @Override
    public void onFailure(String url, Exception error) {
    }
}
