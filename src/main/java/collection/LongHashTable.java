package collection;

/**
 * A hash table with primitive long keys: each bucket holds a chain of entries.
 */
public class LongHashTable<T> {
    public int capacity;
    public int threshold;
    public Entry<T>[] buckets;
    public int size;

    public LongHashTable() {
        this(16);
    }

    @SuppressWarnings("unchecked")
    public LongHashTable(int capacity) {
        this.capacity = capacity;
        this.threshold = capacity * 4 / 3;
        this.buckets = new Entry[capacity];
    }

    public static int index(long key, int capacity) {
        return (((int) (key >>> 32) ^ (int) key) & 0x7fffffff) % capacity;
    }

    public T get(long key) {
        for (Entry<T> entry = buckets[index(key, capacity)]; entry != null; entry = entry.next) {
            if (entry.key == key) {
                return entry.value;
            }
        }
        return null;
    }

    /**
     * Returns the value the key held before, or null.
     */
    public T put(long key, T value) {
        int index = index(key, capacity);
        Entry<T> first = buckets[index];
        for (Entry<T> entry = first; entry != null; entry = entry.next) {
            if (entry.key == key) {
                T old = entry.value;
                entry.value = value;
                return old;
            }
        }
        buckets[index] = new Entry<>(key, value, first);
        size++;
        if (size > threshold) {
            setCapacity(2 * capacity);
        }
        return null;
    }

    /**
     * Rehashes every entry into a table of the new capacity.
     */
    @SuppressWarnings("unchecked")
    public void setCapacity(int newCapacity) {
        Entry<T>[] newBuckets = new Entry[newCapacity];
        for (Entry<T> bucket : buckets) {
            Entry<T> entry = bucket;
            while (entry != null) {
                Entry<T> next = entry.next;
                int index = index(entry.key, newCapacity);
                entry.next = newBuckets[index];
                newBuckets[index] = entry;
                entry = next;
            }
        }
        buckets = newBuckets;
        capacity = newCapacity;
        threshold = newCapacity * 4 / 3;
    }

    public static final class Entry<T> {
        public final long key;
        public T value;
        public Entry<T> next;

        public Entry(long key, T value, Entry<T> next) {
            this.key = key;
            this.value = value;
            this.next = next;
        }
    }
}
