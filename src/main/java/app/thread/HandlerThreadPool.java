/*
 * Process-wide single instance with a shared thread list and an atomic counter starting at zero;
 * the nested holder creates it on first access, and the private constructor blocks other
 * instances.
 */
package app.thread;

import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class HandlerThreadPool {
    public static class Holder {
        public static final HandlerThreadPool INSTANCE = new HandlerThreadPool();
    }

    public ArrayList<HandlerThread> threads = new ArrayList<>();
    public AtomicInteger counter = new AtomicInteger(0);

    private HandlerThreadPool() {
    }
}
