// Stand-in for android-startup (com.rousetime.android_startup), which no registry here serves: it
// runs the startups in the order of their dependencies, on the main thread or a pool, and await()
// waits for those that the main thread must wait for.
package com.rousetime.android_startup;

import android.content.Context;

import java.util.List;

/** One piece of the app's start: what it makes, what it needs first, where it runs. */
public abstract class AndroidStartup<T> {
    public abstract T create(Context context);

    /** The class names of the startups that must run first; null for none. */
    public List<String> dependenciesByName() {
        return null;
    }

    /** Whether create runs on the main thread, in start(). */
    public abstract boolean callCreateOnMainThread();

    /** Whether await() waits for this one. */
    public abstract boolean waitOnMainThread();
}
