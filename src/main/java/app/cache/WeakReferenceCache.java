/*
 * Maps long keys to values held through WeakReferences in a LongHashTable, so a value can read
 * back as null once the collector reclaims it, even while its key remains. put, get, removeAll and
 * clear take the ReentrantLock themselves; peek and putWeak use the table without it. lock and
 * unlock expose that same reentrant lock, so a thread holding it can still call the locking
 * methods.
 */
package app.cache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

import collection.LongHashTable;

public class WeakReferenceCache<T> implements ReferenceCache<Long, T> {
    public final LongHashTable<Reference<T>> cache;
    public final ReentrantLock mutex;

    public WeakReferenceCache() {
        this.cache = new LongHashTable<Reference<T>>();
        this.mutex = new ReentrantLock();
    }

    @Override
    public void removeAll(Iterable<Long> keys) {
        mutex.lock();
        try {
            for (Long key : keys) {
                LongHashTable<Reference<T>> map = cache;
                long id = key;
                // Unlink the entry for this key from its bucket chain
                int index = (((int) (id >>> 32) ^ (int) id) & 0x7fffffff) % map.capacity;
                LongHashTable.Entry entry = map.buckets[index];
                LongHashTable.Entry previous = null;
                LongHashTable.Entry next;
                for (; entry != null; entry = next) {
                    next = entry.next;
                    if (entry.key == id) {
                        if (previous == null) {
                            map.buckets[index] = next;
                        } else {
                            previous.next = next;
                        }
                        map.size--;
                        // Only the first matching entry is unlinked. A key that is absent, or that
                        // repeats in the list, changes nothing.
                        break;
                    }
                    previous = entry;
                }
            }
        }
        finally {
            mutex.unlock();
        }
    }

    @Override
    public void putWeak(Long key, T value) {
        cache.put(key, new WeakReference<>(value));
    }

    @Override
    public T peek(Long key) {
        Reference<T> ref = cache.get(key);
        return ref == null ? null : ref.get();
    }

    @Override
    public void clear() {
        mutex.lock();
        try {
            LongHashTable<Reference<T>> map = cache;
            map.size = 0;
            // The bucket array keeps its length, so the capacity survives clearing.
            Arrays.fill(map.buckets, null);
        }
        finally {
            mutex.unlock();
        }
    }

    @Override
    public void ensureCapacity(int capacity) {
        // Scales by 5/3 with integer division: 30 becomes 50 and 1 stays 1. Capacities above about
        // 429 million overflow the multiplication.
        cache.setCapacity(capacity * 5 / 3);
    }

    public T getValue(long key) {
        Reference<T> ref;
        mutex.lock();
        try {
            ref = cache.get(key);
        }
        finally {
            mutex.unlock();
        }
        // The referent is read after unlocking; null means either the key is absent or its value
        // was collected.
        return ref == null ? null : ref.get();
    }

    public void putValue(long key, T value) {
        mutex.lock();
        try {
            // put also wraps the value weakly, so it differs from putWeak only in taking the lock.
            cache.put(key, new WeakReference<>(value));
        }
        finally {
            mutex.unlock();
        }
    }

    @Override
    public T get(Long key) {
        return getValue(key);
    }

    @Override
    public void lock() {
        mutex.lock();
    }

    @Override
    public void put(Long key, T value) {
        putValue(key, value);
    }

    @Override
    public void unlock() {
        mutex.unlock();
    }
}
