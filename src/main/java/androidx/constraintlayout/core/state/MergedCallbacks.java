package androidx.constraintlayout.core.state;

import com.solvetia.mobile.video.PlayRecordManager;
import com.solvetia.mobile.xpan.XPanPhotoViewActivity;

import app.task4.MainThreadTaskRunner;
import app.util.AppLogger;

import java.util.List;

/**
 * Two small callbacks under one name: the start step of the photo viewer's original-image
 * download (the page's fetch-origin button, which shows the progress, starts it from zero), and the
 * answer to a play-record query that the play record manager starts in the background.
 */
public final class MergedCallbacks extends MainThreadTaskRunner.MainThreadTask<Object> implements PlayRecordManager.RecordsCallback {
    public final XPanPhotoViewActivity.PageState holder;
    public final PlayRecordManager manager;

    public MergedCallbacks(XPanPhotoViewActivity.PageState holder) {
        this.holder = holder;
        this.manager = null;
    }

    public MergedCallbacks(PlayRecordManager manager) {
        this.holder = null;
        this.manager = manager;
    }

    @Override
    public void execute(MainThreadTaskRunner runner, Object value) {
        if (holder != null) {
            holder.showText = true;
            holder.progress = 0;
        }
    }

    @Override
    public void onRecordsLoaded(List records) {
        AppLogger.d("PlayRecordManager", "records loaded:" + (records == null ? 0 : records.size()));
    }
}
