package collection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Card data of collected and of visited sites, kept by url while the list shows them.
 */
public class WebsiteCacheStore {
    public static volatile WebsiteCacheStore instance;

    public final Map<String, Object> collectCache = new ConcurrentHashMap<>();
    public final Map<String, Object> historyCache = new ConcurrentHashMap<>();

    public static WebsiteCacheStore getInstance() {
        if (instance == null) {
            synchronized (WebsiteCacheStore.class) {
                if (instance == null) {
                    instance = new WebsiteCacheStore();
                }
            }
        }
        return instance;
    }
}
