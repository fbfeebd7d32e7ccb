package app.torrent;

import app.context.AppContext;
import app.ui2.ToastHelper;

import com.wellenix.mobile.R;

/** Tells the user that the .torrent file could not be read. Posted to the main thread. */
public final class TorrentParseErrorTask implements Runnable {
    public static final TorrentParseErrorTask INSTANCE = new TorrentParseErrorTask();

    private TorrentParseErrorTask() {
    }

    @Override
    public void run() {
        ToastHelper.showLongToast(AppContext.context.getString(R.string.download_parse_torrent_error));
    }
}
