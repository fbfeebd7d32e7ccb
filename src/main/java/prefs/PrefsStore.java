package prefs;

import java.util.HashMap;
import java.util.Map;

import app.util.PrefsWrapper;

/**
 * The app's preference files by name, each opened once.
 */
public final class PrefsStore {
    private static final Map<String, PrefsWrapper> sStores = new HashMap<>();

    private PrefsStore() {
    }

    public static synchronized PrefsWrapper get(String name) {
        PrefsWrapper store = sStores.get(name);
        if (store == null) {
            store = new PrefsWrapper(name);
            sStores.put(name, store);
        }
        return store;
    }
}
