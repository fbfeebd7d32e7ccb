// Stand-in for Firebase Remote Config internals: values come from the container in memory; no
// server is asked.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.common.util.BiConsumer;

/** Reads config values and tells listeners which key was read from which container. */
public class ConfigGetParameterHandler {
    /** Runs as a task on the listener's executor: passes the key and its container on. */
    public static void a(BiConsumer listener, String key, ConfigContainer container) {
        listener.accept(key, container);
    }
}
