/*
 * Orders Strings descending by negating their natural comparison; non-String arguments throw
 * ClassCastException.
 */
package app.drive;

import java.util.Comparator;

public class ReverseStringComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        return -((String) obj).compareTo((String) obj2);
    }
}
