package transfer;

import com.vungle.ads.internal.downloader.DownloadRequest;

import java.io.File;

import fetch.FetchCallback;

/** Places downloaded files where they are kept. */
public class FileStore {
    public static final class Tasks {
        private Tasks() {
        }

        /**
         * Runs as a task: moves source onto target. A file that stood at target is first renamed
         * to backup, and deleted once the move succeeded; a failed move puts it back.
         */
        public static void moveFiles(File source, File target, File backup) {
            boolean hadTarget = target.exists() && target.renameTo(backup);
            if (source.renameTo(target)) {
                if (hadTarget) {
                    backup.delete();
                }
            } else if (hadTarget) {
                backup.renameTo(target);
            }
        }

        /** Runs as a task on the caller's thread: hands the stored file on. */
        public static void deliver(FetchCallback.Progress progress, DownloadRequest request, File file) {
            progress.onDelivered(file, request);
        }
    }
}
