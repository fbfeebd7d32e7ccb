/*
 * Runs a ContentResolver query on a dedicated load thread and queries again whenever the watched
 * URI changes, handing each new cursor to a callback. A ContentObserver on its own thread calls
 * scheduleReload, which coalesces bursts of changes: while a load runs, further changes only set
 * reloadPending, so one more load follows. The loader owns the current cursor and closes the
 * previous one after the callback has seen the new one. start() must run first, since it creates
 * the handler that scheduleReload posts to.
 */
package app.download.store;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppLogger;

public class ObservableCursorLoader {
    public final Context context;
    public Uri uri;
    public String[] projection;
    public String selection;
    public String[] selectionArgs;
    public String sortOrder;
    public ContentObserver observer;
    public final HandlerThread observerThread = new HandlerThread("cursor_observer");
    public Handler loadHandler;
    public final HandlerThread loadThread = new HandlerThread("load_thread");
    public Cursor cursor;
    public CursorCallback callback;
    public boolean started;
    public final LoadRunnable reloadRunnable = new LoadRunnable();
    public boolean reloadPending = false;
    public boolean reloading = false;

    public interface CursorCallback {
        void onCursorLoaded(Cursor c);
    }

    public class LoadRunnable implements Runnable {
        @Override
        public void run() {
            Cursor cursor = null;
            boolean error = false;
            try {
                cursor = context.getContentResolver()
                        .query(uri, projection, selection, selectionArgs, sortOrder, null);
                // Counting here makes the query execute on the load thread rather than later, on
                // whichever thread first reads the cursor.
                if (cursor != null) {
                    // Ensure the cursor window is filled
                    cursor.getCount();
                }
            } catch (Throwable e) {
                error = true;
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable t) {
                        // ignore.
                    }
                }
                AppLogger.INSTANCE.i("DlTaskError", "cursor error -----------   ");
            }

            // A failed query is not reported; the same runnable is retried after 100 ms. Clearing
            // reloading first means a change that arrives meanwhile posts its own load.
            if (error) {
                ObservableCursorLoader.this.reloading = false;
                loadHandler.postDelayed(reloadRunnable, 100);
            } else {
                try {
                    // The callback gets the new cursor while the old one is still open. Its
                    // exceptions are swallowed, so the cursor swap below still runs.
                    final CursorCallback callback = ObservableCursorLoader.this.callback;
                    if (callback != null) {
                        callback.onCursorLoaded(cursor);
                    }
                } catch (Throwable t) {
                }

                final Cursor oldCursor = ObservableCursorLoader.this.cursor;
                ObservableCursorLoader.this.cursor = cursor;
                // Only a different, still-open cursor is closed, so the cursor just handed out is
                // never closed here.
                if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
                    try {
                        oldCursor.close();
                    } catch (Throwable t) {
                        // ignore.
                    }
                }

                // Under the lock shared with scheduleReload, a pending change becomes exactly one
                // more load, however many notifications came in during this one.
                ObservableCursorLoader.this.reloading = false;
                synchronized (ObservableCursorLoader.this) {
                    if (ObservableCursorLoader.this.reloadPending) {
                        ObservableCursorLoader.this.reloadPending = false;
                        ObservableCursorLoader.this.reloading = true;
                        loadHandler.post(reloadRunnable);
                    }
                }
            }
        }
    }

    public class ContentChangeObserver extends ContentObserver {
        public ContentChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            scheduleReload();
        }
    }

    /**
     * Synchronized so reloading and reloadPending change together against the load thread's check.
     * With no load in flight, one is posted; otherwise the request folds into the single pending
     * flag.
     */
    public final synchronized void scheduleReload() {
        if (!reloading) {
            reloading = true;
            loadHandler.post(reloadRunnable);
        } else {
            reloadPending = true;
        }
    }

    public ObservableCursorLoader(@NonNull Context context, @NonNull Uri uri, @Nullable String[] projection,
                                  @Nullable String selection, @Nullable String[] selectionArgs,
                                  @Nullable String sortOrder) {
        this.context = context;
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    /**
     * A null uri does nothing. Descendant URIs are observed too, and the first load is triggered
     * at once.
     */
    public void start() {
        if (uri != null) {
            started = true;
            observerThread.start();
            loadThread.start();
            final Handler observerHandler = new Handler(observerThread.getLooper());
            loadHandler = new Handler(loadThread.getLooper());
            observer = new ContentChangeObserver(observerHandler);
            context.getContentResolver()
                    .registerContentObserver(uri, true, observer);
            scheduleReload();
        }
    }
}
