package collection;

import java.util.Map;

public final class CacheHelper {
    private CacheHelper() {
    }

    /**
     * Drops what the cache holds, so the next reads load the sites afresh.
     */
    public static void refresh(Map<String, Object> cache) {
        if (cache != null) {
            cache.clear();
        }
    }
}
