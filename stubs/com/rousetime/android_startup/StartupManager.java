// Stand-in for android-startup (com.rousetime.android_startup), which no registry here serves: it
// runs the startups in the order of their dependencies, on the main thread or a pool, and await()
// waits for those that the main thread must wait for.
package com.rousetime.android_startup;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import b4.CostTimeModel;
import b4.StartupConfig;
import com.rousetime.android_startup.model.LoggerLevel;

public class StartupManager {
    static final String TAG = "StartupManager";
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    private final Context context;
    private final List<AndroidStartup<?>> sorted;
    private final StartupConfig config;
    private final Map<String, CountDownLatch> done = new HashMap<>();
    private final List<CostTimeModel> costs = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger remaining;
    private CountDownLatch mainWaits;
    private long mainThreadCost;

    StartupManager(Context context, List<AndroidStartup<?>> startups, StartupConfig config) {
        this.context = context;
        this.config = config;
        this.sorted = sort(startups);
        this.remaining = new AtomicInteger(sorted.size());
        for (AndroidStartup<?> startup : sorted) {
            done.put(startup.getClass().getName(), new CountDownLatch(1));
        }
    }

    /** Orders the startups so that each comes after those it depends on. */
    static List<AndroidStartup<?>> sort(List<AndroidStartup<?>> startups) {
        Map<String, AndroidStartup<?>> byName = new LinkedHashMap<>();
        for (AndroidStartup<?> startup : startups) {
            byName.put(startup.getClass().getName(), startup);
        }
        List<AndroidStartup<?>> order = new ArrayList<>();
        Map<String, Integer> state = new HashMap<>();
        for (String name : byName.keySet()) {
            visit(name, byName, state, order);
        }
        return order;
    }

    private static void visit(String name, Map<String, AndroidStartup<?>> byName, Map<String, Integer> state,
                              List<AndroidStartup<?>> order) {
        Integer seen = state.get(name);
        if (seen != null) {
            if (seen == 1) {
                throw new IllegalStateException("have circle dependencies: " + name);
            }
            return;
        }
        AndroidStartup<?> startup = byName.get(name);
        if (startup == null) {
            throw new IllegalStateException(name + " is not added, but another startup depends on it");
        }
        state.put(name, 1);
        List<String> deps = startup.dependenciesByName();
        if (deps != null) {
            for (String dep : deps) {
                visit(dep, byName, state, order);
            }
        }
        state.put(name, 2);
        order.add(startup);
    }

    public StartupManager start() {
        int waits = 0;
        for (AndroidStartup<?> startup : sorted) {
            if (startup.waitOnMainThread() && !startup.callCreateOnMainThread()) {
                waits++;
            }
        }
        mainWaits = new CountDownLatch(waits);
        long begin = System.currentTimeMillis();
        for (AndroidStartup<?> startup : sorted) {
            if (startup.callCreateOnMainThread()) {
                run(startup);
            } else {
                pool.execute(() -> run(startup));
            }
        }
        mainThreadCost = System.currentTimeMillis() - begin;
        return this;
    }

    private void run(AndroidStartup<?> startup) {
        String name = startup.getClass().getName();
        try {
            List<String> deps = startup.dependenciesByName();
            if (deps != null) {
                for (String dep : deps) {
                    done.get(dep).await();
                }
            }
            long begin = System.currentTimeMillis();
            startup.create(context);
            costs.add(new CostTimeModel(name, startup.callCreateOnMainThread(), begin, System.currentTimeMillis()));
            if (config != null && config.loggerLevel == LoggerLevel.DEBUG) {
                Log.d(TAG, name + " created");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            done.get(name).countDown();
            if (startup.waitOnMainThread() && !startup.callCreateOnMainThread()) {
                mainWaits.countDown();
            }
            if (remaining.decrementAndGet() == 0 && config != null && config.listener != null) {
                config.listener.onCompleted(mainThreadCost, new ArrayList<>(costs));
            }
        }
    }

    /** Waits until the startups that the main thread waits for have run, at most the config's timeout. */
    public void await() {
        if (mainWaits == null) {
            throw new IllegalStateException("start() first");
        }
        long timeout = config == null ? 10000L : config.awaitTimeout;
        try {
            if (!mainWaits.await(timeout, TimeUnit.MILLISECONDS)) {
                Log.w(TAG, "await timed out after " + timeout + " ms");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static class Builder {
        private final List<AndroidStartup<?>> startups = new ArrayList<>();
        private StartupConfig config;

        public Builder addStartup(AndroidStartup<?> startup) {
            startups.add(startup);
            return this;
        }

        public Builder setConfig(StartupConfig config) {
            this.config = config;
            return this;
        }

        public StartupManager build(Context context) {
            return new StartupManager(context, startups, config);
        }
    }
}
