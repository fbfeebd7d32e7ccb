/*
 * Holds Boolean states by string key in one static map for the whole process.
 */
package app.sniff;

import java.util.HashMap;

// 状态缓存
public class SniffStateCache {
    public static HashMap<String, Boolean> cache = new HashMap<>();
}
