package cloud.welsalia.common.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's worker threads for blocking work (token fetches, the device id, third-party pay calls,
 * stat writes). Threads are made as needed, named "xbase-worker-N", and are daemons so they never
 * hold the process.
 */
public class XbaseExecutors {
    private static final XbaseExecutors instance = new XbaseExecutors();

    private final AtomicInteger threadCount = new AtomicInteger();
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "xbase-worker-" + threadCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static XbaseExecutors getInstance() {
        return instance;
    }

    private XbaseExecutors() {
    }

    public void schedule(Runnable runnable) {
        executor.execute(runnable);
    }
}
