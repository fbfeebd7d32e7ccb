package analytics;

import java.util.concurrent.ConcurrentHashMap;

/**
 * When each page that is open now was resumed, by its class name.
 */
public class PageStartTimes {
    public static final ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();
}
