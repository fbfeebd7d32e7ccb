/*
 * Abstract file list bound to a drive directory that keeps itself current through the repository's
 * file observer registry. Attaching a file registers this view as a phase filter and a file action
 * handler for that file id, and detaching removes both. Sync events, filter changes and reloads
 * all go through onFsEvent, which builds one ScheduledRunnable on first use and runs it at once,
 * then calls schedule() for later events; the runnable calls loadAndUpdate with flags for a forced
 * refresh and for the first load. reloadFiles also starts a repository sync of the bound
 * directory.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.wellenix.xpan.bean.XFile;

import app.drive.FileObserverRegistry;
import app.drive.QueryBuilder;
import app.task4.CallbackList;
import app.task4.ScheduledRunnable;
import app.util.AppLogger;

import java.util.List;
import java.util.Map;

import xpan.file.DriveManager;

public abstract class XPanFSFilesView extends XPanFilesView implements FileObserverRegistry.PhaseFilter, FileObserverRegistry.FileActionHandler {

    /**
     * Event 2 on the bound directory triggers a single refresh.
     */
    @Override
    public void onFsSyncEvent(String fid, int mode, int event) {
        final String log = "onFSSyncEvent " + "fid:" + fid + ", mode:" + mode + ", event:" + event;
        AppLogger.target.d("XPanFSFilesView", log);
        final XFile bindFile = getBindFile();
        // Only event 2 for the bound directory itself counts; events for other ids, or with no
        // bound directory, are just logged.
        if (bindFile != null && bindFile.getId().equals(fid) && event == 2) {
            // Once syncPending is true, later matching events are dropped, and the flag also turns
            // off the first-load argument of loadAndUpdate.
            if (!syncPending) {
                syncPending = true;
                onFsEvent(3, bindFile);
            }
        }
    }

    /**
     * Created by the first onFsEvent that has a bound directory and reused afterwards.
     */
    public ScheduledRunnable refreshTask;
    /**
     * Set by reloadFiles and cleared after the next run, so a forced refresh applies to one load
     * only.
     */
    public boolean forceRefresh;
    /**
     * Becomes true after the first run; together with syncPending it decides the third
     * loadAndUpdate argument.
     */
    public boolean refreshed;
    public boolean syncPending;
    public QueryBuilder fsFilter;

    public XPanFSFilesView(Context context) {
        super(context);
    }

    public XPanFSFilesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XPanFSFilesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFsEvent(int event, XFile dir) {
        final String log = "onFSEvent:"+ ", event:" + event;
        AppLogger.target.d("XPanFSFilesView", log);
        final XFile bindFile = getBindFile();
        // Without a bound directory nothing is loaded and the task is not created.
        if (bindFile == null) {
            return;
        }
        if (refreshTask == null) {
            refreshTask = new ScheduledRunnable(500L, 0) {
                @Override
                public void run() {
                    // Third argument is true only when no sync event has arrived and no run has
                    // happened: a first run with both flags false passes true, later runs pass
                    // false.
                    loadAndUpdate(forceRefresh, false, !syncPending && !refreshed);
                    forceRefresh = false;
                    refreshed = true;
                }
            };
            // The first event loads immediately on the calling thread; each later event goes
            // through schedule() instead.
            refreshTask.run();
        } else {
            refreshTask.schedule();
        }
    }

    @Override
    public boolean isSelectable(XFile file) {
        boolean selectable = super.isSelectable(file);
        // Narrows the superclass rule: the file must also have folder type NORMAL.
        selectable = selectable && "NORMAL".equals(file.getFolderType());
        return selectable;
    }

    public QueryBuilder getFSFilter() {
        return fsFilter;
    }

    @Override
    public void reloadFiles(boolean isRefresh) {
        final XFile bindFile = getBindFile();
        if (bindFile == null) return;
        // Set before onFsEvent so the run it triggers reads it; that run clears it again.
        forceRefresh = isRefresh;
        onFsEvent(3, bindFile);
        final XFile dir = getBindFile();
        if (dir != null) {
            // Starts a sync in the directory's space using getSyncMode, which subclasses can
            // change.
            DriveManager.getRepository().startSync(dir.getSpace(), dir.getId(), getSyncMode());
        }
    }

    @Override
    public void onFileAttached(XFile file) {
        if (file != null) {
            FileObserverRegistry registry = DriveManager.getRepository();
            String id = file.getId();
            // Gets or creates the per-id callback list in the registry's map before adding this
            // view.
            CallbackList<FileObserverRegistry.PhaseFilter> callbacks = registry.phaseFilters.get(id);
            if (callbacks == null) {
                Map<String, CallbackList<FileObserverRegistry.PhaseFilter>> phaseFilters = registry.phaseFilters;
                callbacks = new CallbackList<>();
                phaseFilters.put(id, callbacks);
            }
            callbacks.add(this);
            // Also registers as the action handler for the same id, which onFileDetached removes.
            DriveManager.getRepository().registerFileHandler(file.getId(), this);
        }
    }

    @Override
    public void onFileVisible(XFile file) {
        final XFile bindFile = getBindFile();
        // No bound directory means no caching.
        if (bindFile == null) return;
        // Caches only when the file's space equals the bound directory's space or the file is outside
        // SPACE_SAFE, and the file is a complete, status-ok, non-folder without the extra flag.
        if (bindFile.getSpace().equals(file.getSpace()) || !"SPACE_SAFE".equals(file.getSpace())) {
          if (!file.isFolder() && !file.hasExtraFlag() &&
              "PHASE_TYPE_COMPLETE".equals(file.getPhase()) &&
              file.isStatusOk()) {
            DriveManager.getRepository().cacheFile(file.getSpace(), file.getId(), 1,
                "CACHE_ALL", "", null);
          }
        }
    }

    /**
     * Sync mode used when starting a sync of the bound directory; subclasses may override.
     */
    public int getSyncMode() {
        // Default mode passed to startSync from reloadFiles.
        return 32;
    }

    @Override
    public List<XFile> loadFiles(XFile dir, boolean includeRecycle) {
        // Lists by directory id with the current filter, which is still null if setFSFilter was
        // never given one.
        return DriveManager.getRepository().listFiles(dir.getId(), getFSFilter());
    }

    public void setFSFilter(QueryBuilder filter) {
        // Refreshes only on a real change: a different filter, including null after a set filter
        // since equals(null) is false, or the first non-null filter; the same filter, or null over
        // null, does nothing.
        if (fsFilter != null && !fsFilter.equals(filter)) {
            fsFilter = filter;
            // onFsEvent returns early when no directory is bound, so the new filter applies from
            // the next load.
            onFsEvent(3, getBindFile());
        } else if (fsFilter == null && filter != null) {
            fsFilter = filter;
            onFsEvent(3, getBindFile());
        }
    }

    @Override
    public void onViewAttached(View view) {
        // Attaching a view refreshes the list.
        refreshView();
    }

    @Override
    public void onFileDetached(XFile file) {
        if (file != null) {
            FileObserverRegistry registry = DriveManager.getRepository();
            String id = file.getId();
            CallbackList<FileObserverRegistry.PhaseFilter> callbacks = registry.phaseFilters.get(id);
            // Removal leaves the lists, possibly empty, in the registry maps.
            if (callbacks != null) {
                callbacks.remove(this);
            }
            FileObserverRegistry registry1 = DriveManager.getRepository();
            String id1 = file.getId();
            CallbackList<FileObserverRegistry.FileActionHandler> handlers = registry1.fileActionHandlers.get(id1);
            if (handlers != null) {
                handlers.remove(this);
            }
        }
    }
}
