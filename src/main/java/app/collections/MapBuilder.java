package app.collections;

import java.util.HashMap;
import java.util.Map;

/**
 * Small map helpers for building statistics parameters.
 */
public final class MapBuilder {
    private MapBuilder() {
    }

    /**
     * A new map that holds key and value.
     */
    public static HashMap<String, String> of(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Puts key and value into map, and starts the builder of the next value.
     */
    public static StringBuilder appendParam(Map<String, String> map, String key, String value) {
        map.put(key, value);
        return new StringBuilder();
    }
}
