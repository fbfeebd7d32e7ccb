/*
 * Runs startup clipboard work once the main thread's message queue goes idle. It marks the browser
 * link handler started and has it handle the clipboard. It then has the search clipboard helper
 * check the clipboard and creates a download task tracker.
 */
package app.main;

import android.os.MessageQueue;

import app.clipboard.BrowserLinkHandler;
import download.notification.DownloadTaskTracker;
import app.util.AppLogger;

import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.search.utils.SearchClipBoardHelper;

import java.util.Objects;

public final class ClipboardIdleHandler implements MessageQueue.IdleHandler {
    public static final ClipboardIdleHandler instance = new ClipboardIdleHandler();

    @Override
    public final boolean queueIdle() {
        boolean permissionRequested = MainActivity.permissionRequested;
        BrowserLinkHandler handler = BrowserLinkHandler.INSTANCE;
        Objects.requireNonNull(handler);
        AppLogger.INSTANCE.d("ClipboardHandler", "startClipHandler");
        // started is set before handleClipboard runs, so that call already sees the handler as
        // started.
        handler.started = true;
        handler.handleClipboard();
        SearchClipBoardHelper helper = SearchClipBoardHelper.INSTANCE;
        SearchClipBoardHelper.checkClipboard();
        new DownloadTaskTracker();
        // Returning false removes this handler after its first run
        return false;
    }
}
