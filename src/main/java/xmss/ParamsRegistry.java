/*
 * Stores a new XmssParamsEntry built from oid and name into the given map under key, replacing any
 * earlier entry for that key.
 */
package xmss;

import java.util.HashMap;

public final class ParamsRegistry {

    public static void register(int oid, String name, HashMap paramMap,
                                String key) {
        paramMap.put(key, new XmssParamsEntry(oid, name));
    }
}
