/*
 * Declares lookup, weak and plain insertion, bulk removal, sizing and clearing for a keyed cache,
 * plus explicit lock and unlock.
 */
package app.cache;

public interface ReferenceCache<K , V> {
    public V peek(K key);

    public void put(K key, V value);

    public void putWeak(K key, V value);

    public void removeAll(Iterable<K> keys);

    public void ensureCapacity(int capacity);

    public V get(K key);

    public void clear();

    public void lock();

    public void unlock();
}
