// Stand-in for android-startup (com.rousetime.android_startup), which no registry here serves: it
// runs the startups in the order of their dependencies, on the main thread or a pool, and await()
// waits for those that the main thread must wait for.
package com.rousetime.android_startup.model;

public enum LoggerLevel {
    NONE, ERROR, DEBUG
}
