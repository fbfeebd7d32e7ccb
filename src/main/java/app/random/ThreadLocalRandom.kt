/*
 * Supplies ImplBackedRandom with the java.util.Random held by its RandomImplStorage.
 */
package app.random

internal class ThreadLocalRandom : ImplBackedRandom() {
    private val implStorage: RandomImplStorage = RandomImplStorage()

    public override fun getImpl(): java.util.Random {
        return this.implStorage.get() as java.util.Random
    }
}
