/*
 * Supplies either an empty set or a new scheduled executor, through the shared constants b (tag 0)
 * and c (tag 1).
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Collections;
import java.util.concurrent.Executors;

public final class g_2 implements Provider {
    public static final g_2 b = new g_2(0);
    public static final g_2 c = new g_2(1);
    // 0 supplies an empty set, anything else a scheduled executor.
    public final int a;

    public g_2(int i5) {
        this.a = i5;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                // Collections.emptySet returns one shared immutable set, so callers cannot add to
                // it.
                return Collections.emptySet();
            default:
                // Every call on this branch builds a new executor with its own thread, so repeated
                // calls yield distinct executors.
                return Executors.newSingleThreadScheduledExecutor();
        }
    }
}
