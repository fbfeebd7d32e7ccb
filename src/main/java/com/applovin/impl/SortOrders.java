package com.applovin.impl;

import java.io.File;
import java.util.Comparator;

/**
 * The app's own orders (under a shrinker's name in the first commit): LOG_FILES_OLDEST_FIRST puts
 * log files oldest first, so the log cleanup deletes the oldest ones.
 */
public final class SortOrders {
    public static final Comparator<File> LOG_FILES_OLDEST_FIRST = (first, second) ->
            Long.compare(first.lastModified(), second.lastModified());

    private SortOrders() {
    }
}
