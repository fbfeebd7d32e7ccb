/*
 * Orders values by a.compareTo(b); reversed() yields the ReverseOrderComparator singleton instead
 * of a wrapper.
 */
package app.sort

@Suppress("UNCHECKED_CAST")
object NaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrderComparator
}
