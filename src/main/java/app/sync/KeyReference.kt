package app.sync

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

internal class KeyReference<T> constructor(k: T, queue: ReferenceQueue<T>?) : WeakReference<T>(k, queue) {

    init {
        // The hash code is computed eagerly; the result is not kept.
        k!!.hashCode()
    }
}
