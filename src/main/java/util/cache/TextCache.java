/*
 * Holds one process-wide String-to-String map in an unsynchronized static HashMap.
 */
package util.cache;

import java.util.HashMap;

public class TextCache {
    public static final HashMap<String, String> cache = new HashMap<>();
}
