package com.applovin.impl;

import com.solvetia.mobile.bookmarks.BookmarkInfo;

import java.io.File;
import java.util.Comparator;

/**
 * The app's own orders (under this name in the first commit): d puts log files oldest first, so
 * the log cleanup deletes the oldest ones; f puts bookmarks in their saved position's order.
 */
public final class lu {
    public static final Comparator<File> d = (first, second) ->
            Long.compare(first.lastModified(), second.lastModified());

    public static final Comparator<BookmarkInfo> f = (first, second) ->
            Integer.compare(first.getPosition(), second.getPosition());

    private lu() {
    }
}
