// Stand-in for Firebase Remote Config's cache of config values: it keeps the container in memory;
// nothing is written to disk and no server is asked.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigCacheClient {
    private ConfigContainer cachedContainer;

    /**
     * The step after a container is stored: with updateInMemory it becomes the cached one; the
     * task gives the container.
     */
    public static Task<ConfigContainer> b(ConfigCacheClient client, boolean updateInMemory, ConfigContainer container, Void unused) {
        if (updateInMemory) {
            client.cachedContainer = container;
        }
        return Tasks.forResult(container);
    }
}
