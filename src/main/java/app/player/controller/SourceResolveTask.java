package app.player.controller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.cytebex.ServiceHolder;
import app.task4.MainThreadTaskRunner;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import filestore.FileRecord;
import filestore.FileStore;

/**
 * Reads the device's file records off the main thread, then updates the playlist with the sources
 * and those records on the main thread.
 */
public class SourceResolveTask implements Runnable {
    public final PlaylistController controller;
    public final List<XLPlayerDataSource> dataSources;

    public SourceResolveTask(PlaylistController controller, List<XLPlayerDataSource> dataSources) {
        this.controller = controller;
        this.dataSources = dataSources;
    }

    @Override
    public void run() {
        final List<FileRecord> records = new ArrayList<>();
        FileStore store = ServiceHolder.primaryDevice;
        if (store != null) {
            Collection<FileRecord> all = store.getAllFiles();
            if (all != null) {
                records.addAll(all);
            }
        }
        MainThreadTaskRunner.mainHandler.post(() -> controller.updateVideoList(dataSources, records));
    }
}
