/*
 * Orders values descending by b.compareTo(a); reversed() yields the NaturalOrderComparator
 * singleton.
 */
package app.sort

/** 逆序 */
@Suppress("UNCHECKED_CAST")
object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
