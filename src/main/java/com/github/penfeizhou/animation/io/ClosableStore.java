package com.github.penfeizhou.animation.io;

/** The app's interface that a shrinker moved here: a store that can be closed. */
public interface ClosableStore {
    void close();
}
