/*
 * Builds a new insertion-ordered set holding a set's elements followed by those of an iterable,
 * and does not modify either input.
 */
package collections;

import com.android.billingclient.api.DataAndContextHelpers;
import com.android.billingclient.api.MiscHelpers;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class SetsKt extends MiscHelpers {

    public static final <T> Set<T> plus(Set<? extends T> set, Iterable<? extends T> elements) {
        Intrinsics.checkNotNullParameter(set, "<this>");
        Intrinsics.checkNotNullParameter(elements, "elements");
        // The capacity hint is the set size plus the element count when the count is known, else
        // twice the set size; e.g. sizes 3 and 4 give 7, while a plain iterable with a 3-element
        // set gives 6.
        Integer count = null;
        if((elements instanceof Collection)) {
            count = ((Collection)elements).size();
        }
        if(count != null) {
            count = set.size() + count.intValue();
        }
        else {
            count = set.size() * 2;
        }
        Set<T> result = new LinkedHashSet<>(DataAndContextHelpers.mapCapacity(count));
        // Duplicates collapse and keep their first position, so the original set's order leads.
        result.addAll(set);
        CollectionsKt.addAll(result, elements);
        return result;
    }
}
