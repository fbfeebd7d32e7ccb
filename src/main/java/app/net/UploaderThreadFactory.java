/*
 * Builds the uploader's worker threads with a fixed name and minimum priority, so uploads yield to
 * other threads.
 */
package app.net;

import java.util.concurrent.ThreadFactory;

public final class UploaderThreadFactory implements ThreadFactory {

    public static final UploaderThreadFactory INSTANCE = new UploaderThreadFactory();

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setName("XLLog-XLLog-Uploader");
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }

}
