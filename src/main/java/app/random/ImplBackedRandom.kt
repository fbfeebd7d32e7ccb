/*
 * Kotlin Random that forwards every generator call to the java.util.Random returned by getImpl(),
 * which subclasses supply.
 */
package app.random

import kotlin.random.Random

internal abstract class ImplBackedRandom : Random() {
    // Takes the top bitCount bits of a random int; yields 0 when bitCount is 0.
    public override fun nextBits(bitCount: Int): Int {
        // A shift distance is taken mod 32, so bitCount 0 shifts by 32 and keeps the whole int.
        // The mask (-bitCount shr 31) is 0 then and all ones for bitCount 1..32, e.g. bitCount 8
        // shifts right by 24 and masks with -1.
        return getImpl().nextInt().ushr(32 - bitCount) and (-bitCount shr 31)
    }

    public override fun nextBoolean(): Boolean {
        return this.getImpl().nextBoolean()
    }

    /**
     * Fills the given array in place and returns that same array.
     */
    public override fun nextBytes(array: ByteArray): ByteArray {
        this.getImpl().nextBytes(array)
        return array
    }

    public override fun nextDouble(): Double {
        return this.getImpl().nextDouble()
    }

    public override fun nextFloat(): Float {
        return this.getImpl().nextFloat()
    }

    public override fun nextInt(): Int {
        return this.getImpl().nextInt()
    }

    public override fun nextLong(): Long {
        return this.getImpl().nextLong()
    }

    public override fun nextInt(until: Int): Int {
        return this.getImpl().nextInt(until)
    }

    abstract fun getImpl(): java.util.Random
}
