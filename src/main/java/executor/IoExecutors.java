package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The threads that read and write files, apart from those of the network and the UI.
 */
public final class IoExecutors {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService DISK_IO = Executors.newFixedThreadPool(4,
            r -> new Thread(r, "disk_io_" + COUNT.incrementAndGet()));

    private IoExecutors() {
    }

    public static ExecutorService diskIO() {
        return DISK_IO;
    }
}
