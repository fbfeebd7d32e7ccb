/*
 * Implements Storage with an in-memory ConcurrentHashMap, so entries last only as long as the
 * process and concurrent calls are supported. A null key, or a null value passed to setItem,
 * throws NullPointerException.
 */
package cloud.welsalia.sdk.oauth;

import java.util.concurrent.ConcurrentHashMap;

public class MemoryStorage implements Storage {
    public final ConcurrentHashMap<String, String> store = new ConcurrentHashMap<>();


    @Override
    public void clear() {
        this.store.clear();
    }

    @Override
    public String getItem(String key) {
        return this.store.get(key);
    }

    @Override
    public void removeItem(String key) {
        this.store.remove(key);
    }

    @Override
    public void setItem(String key, String value) {
        this.store.put(key, value);
    }
}
