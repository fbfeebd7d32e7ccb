/*
 * Runs on the main thread after a drive folder listing. It takes the file list from the first task
 * argument and sorts it by name for drive playback. Each file becomes a data source carrying the
 * load state's tag and origin. History records come from the primary device store, and both lists
 * go to the owning controller's setSelectVideoData. Finally it signals the optional completion
 * function with TRUE.
 */
package app.player.controller;

import androidx.arch.core.util.Function;

import app.task4.MainThreadTaskRunner;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.xpan.bean.XFile;
import filestore.FileRecord;
import filestore.FileStore;
import app.cytebex.ServiceHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PlaylistLoadCallback extends MainThreadTaskRunner.MainThreadTask {
    public final XFileTaskCallback state;

    @Override
    @SuppressWarnings("unchecked")
    public void run(MainThreadTaskRunner runner, Object obj) {
        List<XFile> files = (List<XFile>) ((MainThreadTaskRunner.TaskArgs) obj).get(0);
        XLPlayerDataSource dataSource = this.state.dataSource;
        if (dataSource != null && dataSource.isXPanPlay()) {
            // Only drive playback is sorted by name; other sources keep the listing order.
            Collections.sort(files, new XFileComparator(this));
        }
        List<XLPlayerDataSource> arrayList = new ArrayList<>(files.size());
        for (XFile xFile : files) {
            XLPlayerDataSource.Builder builder = new XLPlayerDataSource.Builder();
            builder.playUrl = xFile.getWebContentLink();
            // Private-space files get play type 5, all others 4.
            builder.playType = XFile.isPrivateSpace(xFile.getSpace()) ? 5 : 4;
            builder.title = xFile.getName();
            builder.xFile = xFile;
            builder.fileId = xFile.getId();
            builder.fileSpace = xFile.getSpace();
            XFileTaskCallback task = this.state;
            builder.extra = task.tag;
            // Entries are built from file metadata alone, without syncing download task info.
            builder.syncTaskInfo = false;
            if (task.dataSource != null) {
                builder.from = task.dataSource.getFrom();
            }
            arrayList.add(builder.build());
        }
        // Always non-null, even when the store is missing or empty, so setSelectVideoData fills
        // the adapter directly instead of starting a background resolve.
        List<FileRecord> arrayList2 = new ArrayList();
        FileStore store = ServiceHolder.primaryDevice;
        if (store != null) {
            Collection<FileRecord> collection = store.getAllFiles();
            if (collection != null && collection.size() > 0) {
                arrayList2.addAll(collection);
            }
        }
        this.state.owner.setSelectVideoData(arrayList, arrayList2);
        Function callback = this.state.callback;
        if (callback != null) {
            callback.apply(Boolean.TRUE);
        }
    }

    public PlaylistLoadCallback(XFileTaskCallback xPanFilesLoadState) {
        this.state = xPanFilesLoadState;
    }
}
