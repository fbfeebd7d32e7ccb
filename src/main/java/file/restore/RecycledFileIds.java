/*
 * Process-wide sorted set of file ids, safe for concurrent access, emptied by clearAll.
 */
package file.restore;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public class RecycledFileIds {
    public static Set<Long> fileIds = new ConcurrentSkipListSet<>();

    public static void clearAll() {
        fileIds.clear();
    }
}
