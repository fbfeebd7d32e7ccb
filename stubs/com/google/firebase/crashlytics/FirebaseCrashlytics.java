// Stand-in for Firebase Crashlytics: it keeps the last log lines (breadcrumbs) in memory and
// sends nothing.
package com.google.firebase.crashlytics;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    static final int MAX_LINES = 64;
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private final ArrayDeque<String> lines = new ArrayDeque<>();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public synchronized void log(String message) {
        if (lines.size() == MAX_LINES) {
            lines.removeFirst();
        }
        lines.addLast(message);
    }

    /** The breadcrumbs kept, oldest first. */
    public synchronized List<String> getLog() {
        return new ArrayList<>(lines);
    }
}
