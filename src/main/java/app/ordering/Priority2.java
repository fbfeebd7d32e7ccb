/*
 * Priority levels ranked 0 to 10, each marked inclusive or not; isAtMost orders two levels by rank
 * and settles ties by the inclusive flag and by identity with MAX.
 */
package app.ordering;

public class Priority2 {
    public static final Priority2 NONE = new Priority2(0, false);
    public static final Priority2 LOW = new Priority2(2, false);
    public static final Priority2 MEDIUM = new Priority2(4, false);
    public static final Priority2 HIGH = new Priority2(6, false);
    public static final Priority2 MAX;
    public static final Priority2[] VALUES;

    public final int rank;
    public final boolean inclusive;
    static {
        Priority2 priority = new Priority2(1, true);
        Priority2 priority3 = new Priority2(3, true);
        Priority2 priority5 = new Priority2(5, true);
        Priority2 priority7 = new Priority2(7, true);
        Priority2 priority8 = new Priority2(8, false);
        Priority2 max = new Priority2(9, true);
        MAX = max;
        // Levels appear in ascending rank, ending with two rank-10 entries that differ only in
        // inclusive.
        VALUES = new Priority2[]{NONE, priority, LOW, priority3, MEDIUM, priority5, HIGH, priority7, priority8, max, new Priority2(10, false), new Priority2(10, true)};
    }

    public Priority2(int rank, boolean inclusive) {
        this.rank = rank;
        this.inclusive = inclusive;
    }

    /**
     * LOW.isAtMost(LOW) is true because LOW is exclusive, while an inclusive rank-3 level against
     * another rank 3 gives false; MAX is matched by reference, so a separate new Priority2(9,
     * true) is not treated as MAX.
     */
    public boolean isAtMost(Priority2 other) {
        int rank = this.rank;
        int otherRank = other.rank;
        // Equal ranks only count when this level is exclusive or it is MAX
        return rank < otherRank || ((!this.inclusive || MAX == this) && rank == otherRank);
    }
}
