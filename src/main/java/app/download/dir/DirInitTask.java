package app.download.dir;

import java.io.File;

/** Makes the download folder, once its path is settled (see XLDownloaderImpl). */
public class DirInitTask implements Runnable {
    @Override
    public void run() {
        if (DownloadDirs.isInitialized()) {
            new File(DownloadDirs.path).mkdirs();
        }
    }
}
