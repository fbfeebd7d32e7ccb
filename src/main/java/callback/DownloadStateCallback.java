package callback;

import com.solvetia.mobile.xpan.XPanPhotoViewActivity;

import app.task4.MainThreadTaskRunner;
import app.util.AppLogger;

/**
 * The server's answer to the photo viewer's original-image download (its HTTP status): a refused
 * request clears the page's load start; the complete step shows the error.
 */
public final class DownloadStateCallback extends MainThreadTaskRunner.MainThreadTask<Object> {
    public final XPanPhotoViewActivity.PageState holder;

    public DownloadStateCallback(XPanPhotoViewActivity.PageState holder) {
        this.holder = holder;
    }

    @Override
    public void execute(MainThreadTaskRunner runner, Object value) {
        int status = value instanceof Integer ? (Integer) value : 0;
        AppLogger.d("DownloadStateCallback", "status:" + status);
        if (status / 100 != 2) {
            holder.loadStart = 0L;
        }
    }
}
