/*
 * Provides a concurrent hash map whose keys are held through weak references, so entries whose key
 * has been collected drop out of lookups and iteration. Data lives in a volatile Table of
 * open-addressed slots. get and the fast path of put and remove work lock-free on the current
 * table; when an insert reports REHASH, the caller falls back to the synchronized putInternal,
 * which builds a larger table and swaps core. A resize freezes each old value slot inside a
 * ValueHolder, so late writers to the old table get REHASH and retry on the new one.
 */
package app.sync

import kotlin.collections.AbstractMutableMap as AbstractMapBase
import kotlin.collections.AbstractMutableSet as AbstractSetBase
import java.lang.ref.ReferenceQueue
import java.util.NoSuchElementException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * 线程安全的Map实现，key 以弱引用保存。
 *
 * readers -- 读操作是无锁的，总是读取当前的 volatile core。
 *
 * writers -- 写操作先无锁地写入当前 core；表已满时在同步锁内扩容并重试。
 */

class ConcurrentWeakMap<K, V>(weakKeys: Boolean) : AbstractMapBase<K, V>() {
    companion object {
        /**
         * The updaters change size and per-table load by CAS, which requires the named fields to
         * be volatile ints.
         */
        private val SIZE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(
                ConcurrentWeakMap::class.java, "_size")
        private val LOAD_UPDATER = AtomicIntegerFieldUpdater.newUpdater(Table::class.java,
                "load")
    }

    // 不支持 null 值：写入 null 等同于删除。

    internal val referenceQueue: ReferenceQueue<K>?
    @Volatile
    internal var core: Table

    /**
     * Put adds one when the previous value was null; remove and clearSlot subtract one when they
     * null out a value.
     */
    @Volatile
    private var _size: Int = 0

    constructor() : this(false)

    /**
     * @param weakKeys 为 true 时为 key 的弱引用创建 ReferenceQueue。
     */
    init {
        this.core = Table(16)
        // Keys are weak references either way; the flag only decides whether they are registered
        // with a queue.
        this.referenceQueue = if (weakKeys) ReferenceQueue<K>() else null
    }

    // Slow path: resizes the table under the lock until the insert succeeds.
    @Synchronized
    fun putInternal(key: K, value: V?): Any? {
        // Reading core after taking the lock picks up a table that another thread may have just
        // installed.
        var table = core
        while (true) {
            val result = table.insert(key, value, null)
            if (result !== Markers.REHASH) {
                return result
            } else {
                // Retries on each newly installed table until insert stops returning REHASH.
                table = table.resize()
                core = table
            }
        }
    }

    override val size: Int
        get() = _size

    override val keys: MutableSet<K>
        get() = TransformView { k, _ -> k }

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = TransformView { k, v -> KeyValueEntry(k, v) }

    /**
     * Open-addressing table; replaced as a whole when it is resized.
     */
    internal inner class Table(val size: Int) {

        /**
         * With a power-of-two size, shift keeps just enough top bits of the scrambled hash: size
         * 16 gives 27 + 1 = 28, leaving 4 bits, so indices run 0..15.
         */
        val shift: Int
        /**
         * New keys are refused once load reaches two thirds of the slots (10 of 16), which leaves
         * empty slots for probes to stop on.
         */
        val threshold: Int
        /**
         * Counts key slots claimed in this table; slots of dead or removed keys keep counting
         * until a resize drops them.
         */
        @JvmField
        @Volatile
        var load: Int = 0
        val keys: AtomicReferenceArray<Any?>
        val values: AtomicReferenceArray<Any?>

        init {
            this.shift = Integer.numberOfLeadingZeros(size) + 1
            this.threshold = size * 2 / 3
            this.keys = AtomicReferenceArray<Any?>(size)
            this.values = AtomicReferenceArray<Any?>(size)
        }

        /**
         * Inserts the value into this table.
         *
         * @param keyRef is a key ref to reuse in a new table, or null.
         *
         * @return the previous value, or [Markers.REHASH] if the table has to be resized first
         */
        internal fun insert(key: K, value: V?, keyRef: KeyReference<K>?): Any? {
            var keyRef = keyRef
            val mask = size - 1
            // Collisions probe downward, and the mask wraps the index from 0 to size - 1.
            var slotIndex = key.hashCode() * -0x61c88647 ushr shift

            var inserted = false
            while (true) {
                val oldKeyRef = keys.get(slotIndex) as KeyReference<*>?
                if (oldKeyRef == null) {
                    // Removing an absent key ends here without claiming a slot.
                    if (value == null) {
                        return null
                    }
                    // Load is reserved by CAS before the key CAS, so it never passes threshold;
                    // the inserted flag stops a retry from reserving twice.
                    if (!inserted) {
                        while (true) {
                            val oldLoad = load
                            if (oldLoad >= threshold) {
                                return Markers.REHASH
                            }
                            if (LOAD_UPDATER.compareAndSet(this, oldLoad, oldLoad + 1)) {
                                break
                            }
                        }
                        inserted = true
                    }
                    if (keyRef == null) {
                        keyRef = KeyReference<K>(key, referenceQueue)
                    }

                    // If another thread wins this slot, the loop reads that key next; if it equals
                    // ours, the reserved load is given back.
                    if (keys.compareAndSet(slotIndex, null, keyRef)) {
                        break
                    }
                } else {
                    val oldKey = oldKeyRef.get()
                    if (key == oldKey) {
                        if (inserted) {
                            LOAD_UPDATER.decrementAndGet(this)
                        }
                        break
                    }
                    // A collected key's value is cleared, but its slot is not reused, so probing
                    // continues past it.
                    if (oldKey == null) {
                        clearSlot(slotIndex)
                    }

                    slotIndex = slotIndex - 1 and mask
                }
            }

            // Now let's insert the value
            while (true) {
                val oldValue = values.get(slotIndex)
                if (oldValue is ValueHolder) { // frozen by resizing
                    // The caller then goes through putInternal, which writes into the new table.
                    return Markers.REHASH
                }
                if (values.compareAndSet(slotIndex, oldValue, value)) {
                    return oldValue
                }
            }
        }

        fun resize(): Table {
            loop@ while (true) {
                var newLength = this@ConcurrentWeakMap.size
                if (newLength < 4) {
                    newLength = 4
                }
                // The new table is sized from live entries, not from the old length: 10 entries
                // give 8 * 4 = 32 slots, and fewer than 4 entries give 16.
                newLength = Integer.highestOneBit(newLength) * 4
                val table = Table(newLength)

                for (i in 0..size - 1) {
                    val keyRef = keys.get(i) as KeyReference<K>?
                    val key = if (keyRef != null) keyRef.get() else null
                    if (keyRef != null && key == null) {
                        clearSlot(i)
                    }
                    var value: Any?

                    while (true) {
                        value = values.get(i)
                        // The slot was already frozen by an earlier pass that restarted, so its
                        // held value is reused.
                        if (value is ValueHolder) {
                            value = value.value
                            break
                        }
                        // Freeze the slot so that concurrent writers go to the new table.
                        val valueHolder = if (value == null)
                            // Empty value slots are frozen too, so a writer that has just claimed
                            // a key slot cannot land its value in the old table.
                            Markers.NULL_VALUE
                        else if (value == java.lang.Boolean.TRUE)
                            Markers.TRUE_VALUE
                        else
                            ValueHolder(value)

                        if (values.compareAndSet(i, value, valueHolder)) {
                            break
                        }
                    }
                    // Only live entries are moved to the new table.
                    if (key != null && value != null && table.insert(key, value as V, keyRef) === Markers.REHASH) {
                        // The new table ran out of room, so the rebuild starts again and re-reads
                        // the map size.
                        continue@loop
                    }
                }

                return table
            }
        }

        /**
         * The CAS lets only one thread null a value and decrement the size; a null or frozen value
         * is left alone.
         */
        fun clearSlot(slotIndex: Int) {
            while (true) {
                val oldValue = values.get(slotIndex)
                if (oldValue == null) {
                    return
                }
                if (oldValue is ValueHolder) {
                    return
                }
                if (values.compareAndSet(slotIndex, oldValue, null)) {
                    SIZE_UPDATER.decrementAndGet(this@ConcurrentWeakMap)
                    return
                }
            }
        }

        /**
         * Walks one table snapshot and stops on each slot with a live key and a non-null unwrapped
         * value. Key and value are captured at that moment, so next() returns them even if the map
         * changes afterwards.
         */
        internal inner class EntryIterator<E> constructor(val transform: (K, V) -> E) : MutableIterator<E>, Any() {
            var index: Int = 0
            var key: K? = null
            var value: V? = null

            init {
                this.index = -1
                advance()
            }

            fun advance() {
                // When no live entry remains, index ends equal to size, which hasNext reads as
                // exhausted.
                while (++index < size) {
                    val ref = keys.get(index) as KeyReference<*>?
                    val key = ref?.get()
                    if (key != null) {
                        this.key = key as K?

                        var currentValue = values.get(index)
                        if (currentValue is ValueHolder) {
                            currentValue = currentValue.value
                        }
                        if (currentValue != null) {
                            value = currentValue as V?
                            break
                        }
                    }
                }
            }

            override fun hasNext(): Boolean {
                return index < size
            }

            override fun next(): E {
                if (index >= size) {
                    throw NoSuchElementException()
                }
                val result = transform.invoke(key as K, value!!)
                advance()
                return result
            }

            override fun remove() {
                Markers.notImplemented()
            }
        }
    }

    /**
     * Holds a fixed snapshot of one pair; setValue is rejected, so entries cannot write back to
     * the map.
     */
    internal class KeyValueEntry<K, V> constructor(override val key: K, override val value: V) :
        MutableMap.MutableEntry<K, V>, Any() {

        override fun setValue(newValue: V): V {
            return Markers.notImplemented()
        }
    }

    /**
     * Backs both the keys and entries views: transform builds each element, size is the map's
     * count, iteration starts on the table that is current at iterator() time, and add is
     * rejected.
     */
    internal inner class TransformView<E> constructor(val transform: (K, V) -> E) : AbstractSetBase<E>() {

        override val size: Int
            get() = this@ConcurrentWeakMap.size

        override fun iterator(): MutableIterator<E> {
            return core.EntryIterator(transform)
        }

        override fun add(element: E): Boolean {
            return Markers.notImplemented()
        }
    }

    override fun get(key: K): V? {
        if (key == null) {
            return null
        } else {
            // The lookup reads one core snapshot without locking. An empty key slot ends the
            // probe, frozen values are unwrapped so reads keep working during a resize, and dead
            // keys met on the way are cleared.
            val table = core
            val mask = table.size - 1
            var slotIndex = key.hashCode() * -0x61c88647 ushr table.shift

            while (true) {
                val keyRef = table.keys.get(slotIndex) as KeyReference<*>?
                if (keyRef == null) {
                    return null
                }
                val actualKey = keyRef.get()
                if (key == actualKey) {
                    val currentValue = table.values.get(slotIndex)
                    return (if (currentValue is ValueHolder) currentValue.value else currentValue) as V?
                }
                if (actualKey == null) {
                    table.clearSlot(slotIndex)
                }
                slotIndex = slotIndex - 1 and mask
            }
        }

    }

    /**
     * The map size grows only when the key had no previous value.
     */
    override fun put(key: K, value: V): V? {
        var result = core.insert(key, value, null)
        if (result === Markers.REHASH) {
            result = putInternal(key, value)
        }

        if (result == null) {
            SIZE_UPDATER.incrementAndGet(this)
        }

        return result as V?
    }

    override fun remove(key: K): V? {
        if (key == null) {
            return null
        }

        // Removal is an insert of null, which leaves the key slot occupied until a resize drops
        // it.
        var result = core.insert(key, null, null)
        if (result === Markers.REHASH) {
            result = putInternal(key, null)
        }
        if (result != null) {
            SIZE_UPDATER.decrementAndGet(this)
        }
        return result as V?
    }

    override fun clear() {
        // Iterator remove is unsupported, so each key is removed through the map; keys added
        // during the walk may remain.
        for (key in keys as TransformView<K>) {
            remove(key)
        }
    }
}
