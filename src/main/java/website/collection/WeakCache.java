package website.collection;

import app.cache.ReferenceCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A pair of values. The repositories that extend it keep their remote and local source in it. As a
 * ReferenceCache the two fields hold a HashMap of WeakReference values and a ReentrantLock, which
 * is the pairing made only by constructor mode 7.
 */
public class WeakCache<F, S> implements ReferenceCache {
    /**
     * volatile lets the double-checked locking below publish a fully built instance to other
     * threads.
     */
    public volatile static WeakCache instance = null;
    public F first;
    public S second;

    //获取单例
    public static WeakCache getInstance() {
        if (instance == null) {
            synchronized (WeakCache.class) {
                if (instance == null) {
                    instance = new WeakCache(7);
                }
            }
        }
        return instance;
    }

    @Override
    public void clear() {
        ((ReentrantLock) second).lock();
        try {
            ((HashMap) first).clear();
        } finally {
            ((ReentrantLock) second).unlock();
        }
    }

    @Override
    public Object get(Object key) {
        Reference reference;
        ((ReentrantLock) second).lock();
        try {
            // Only the map lookup is guarded. reference.get() runs after unlocking, and it returns
            // null both for an absent key and for a collected value.
            reference = (Reference) ((HashMap) first).get(key);
        } finally {
            ((ReentrantLock) second).unlock();
        }
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

    /**
     * Intentionally empty: capacity hints are ignored and the HashMap grows on demand.
     */
    @Override
    public void ensureCapacity(int capacity) {

    }

    @Override
    public void lock() {
        ((ReentrantLock) second).lock();
    }

    @Override
    public void put(Object a, Object b) {
        ((ReentrantLock) second).lock();
        try {
            ((HashMap) first).put(a, new WeakReference(b));
        } finally {
            ((ReentrantLock) second).unlock();
        }
    }

    /**
     * Does not take the lock itself. Concurrent callers must wrap it in lock() and unlock().
     */
    @Override
    public void putWeak(Object a, Object b) {
        ((HashMap) first).put(a, new WeakReference(b));
    }

    @Override
    public Object peek(Object a) {
        // Unguarded lookup, like putWeak. Hold lock() around it when other threads may write.
        Reference reference = (Reference) ((HashMap) first).get(a);
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

    @Override
    public void unlock() {
        ((ReentrantLock) second).unlock();
    }

    @Override
    public void removeAll(Iterable a) {
        ((ReentrantLock) second).lock();
        try {
            Iterator it = a.iterator();
            while (it.hasNext()) {
                ((HashMap) first).remove(it.next());
            }
        } finally {
            ((ReentrantLock) second).unlock();
        }
    }

    /**
     * Mode 1 makes two maps and 7 makes a map and its lock. Any other value leaves both fields
     * null.
     */
    @SuppressWarnings("unchecked")
    public WeakCache(int i) {
        if (i == 1) {
            first = (F) new HashMap();
            second = (S) new HashMap();
        } else if (i == 7) {
            this.first = (F) new HashMap();
            this.second = (S) new ReentrantLock();
        }
    }

    /** The pair of the two given values. */
    public WeakCache(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
