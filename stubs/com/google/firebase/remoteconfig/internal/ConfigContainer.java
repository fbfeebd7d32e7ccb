// Stand-in for Firebase Remote Config internals: values come from the container in memory; no
// server is asked.
package com.google.firebase.remoteconfig.internal;

import java.util.HashMap;
import java.util.Map;

/** One set of fetched or activated config values. */
public class ConfigContainer {
    public final Map<String, String> configs = new HashMap<>();
}
