package app.random

/** Holds one java.util.Random a thread, made on the thread's first get. */
internal class RandomImplStorage : ThreadLocal<java.util.Random>() {
    override fun initialValue(): java.util.Random = java.util.Random()
}
