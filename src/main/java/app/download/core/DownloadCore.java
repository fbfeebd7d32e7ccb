package app.download.core;

import app.download2.DownloadTaskManager;

/** Makes sure the download engine is up before tasks are read (see DownloadTaskManager). */
public class DownloadCore {
    private static final DownloadCore INSTANCE = new DownloadCore();

    public static DownloadCore getInstance() {
        return INSTANCE;
    }

    /** Starts the engine and its task store, once. */
    public void prepare() {
        DownloadTaskManager manager = DownloadTaskManager.INSTANCE;
    }
}
