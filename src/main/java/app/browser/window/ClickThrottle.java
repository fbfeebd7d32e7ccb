package app.browser.window;

import android.content.Context;
import android.os.Bundle;

import com.wellenix.service.IDownload;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;

/**
 * Hands a link of a page (an image to save) to the download service.
 */
public final class ClickThrottle {

    private ClickThrottle() {
    }

    /** silent sets bit 1 of the mode, which keeps the download service from showing toasts. */
    public static void download(Context context, String url, String referer, boolean silent, OpResult result) {
        IDownload download = XLServiceProvider.getDefault(context).getService("download");
        if (download == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("mode", silent ? 2 : 0);
        bundle.putString(IDownload.PARAM_URL, url);
        bundle.putString("referer", referer);
        bundle.putString(IDownload.PARAM_FROM, "browser");
        download.createTask(bundle, result != null ? result : new OpResult());
    }
}
