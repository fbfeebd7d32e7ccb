package app.reflect

public object CollectionArrays {
    /**
     * One shared zero-length array is returned for every empty input.
     */
    @JvmField
    public val EMPTY_ARRAY = arrayOfNulls<Any?>(0)

    /**
     * Returns a new array containing the same elements as the specified collection, in the order they are provided by its iterator.
     */
    @JvmStatic
    public fun toArray(collection: Collection<*>): Array<Any?> {
        // The size is only a hint; the iterator may yield more or fewer elements.
        val size = collection.size
        if (size == 0) return EMPTY_ARRAY
        val it = collection.iterator()
        if (!it.hasNext()) return EMPTY_ARRAY
        var result = arrayOfNulls<Any?>(size)
        var i = 0
        while (true) {
            result[i++] = it.next()
            if (i >= result.size) {
                if (!it.hasNext()) return result
                // more elements than reported: grow by half
                var newSize = (i * 3 + 1) ushr 1
                if (newSize <= i) {
                    // Once the cap is already reached, no larger array is possible.
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Int.MAX_VALUE - 2
                }
                result = result.copyOf(newSize)
            } else if (!it.hasNext()) {
                // If fewer elements arrived than reported, the array is trimmed to the count.
                return result.copyOf(i)
            }
        }
    }

    /**
     * Stores elements of the specified collection in the [result] array if it has enough capacity.
     * Otherwise, allocates a new array, the same as [toArray] does.
     *
     * If the [result] array is larger than the collection,
     * sets the first element following the collection end to `null`.
     */
    @JvmStatic
    public fun toArrayInto(collection: Collection<*>, result: Array<Any?>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            // A null at index 0 marks the end for callers who scan the reused array.
            if (result.isNotEmpty()) result[0] = null
            return result
        }
        val it = collection.iterator()
        if (!it.hasNext()) {
            if (result.isNotEmpty()) result[0] = null
            return result
        }
        // Allocated reflectively so the new array keeps the component type of result.
        var r = if (size <= result.size) result else java.lang.reflect.Array.newInstance(result.javaClass.componentType, size) as Array<Any?>
        var i = 0
        while (true) {
            r[i++] = it.next()
            if (i >= r.size) {
                if (!it.hasNext()) return r
                // more elements than reported: grow by half
                var newSize = (i * 3 + 1) ushr 1
                if (newSize <= i) {
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Int.MAX_VALUE - 2
                }
                r = r.copyOf(newSize)
            } else if (!it.hasNext()) {
                // When the caller's array was used, a null is placed right after the last element
                // instead of copying.
                if (r === result) {
                    result[i] = null
                    return result
                }
                return r.copyOf(i)
            }
        }
    }
}
