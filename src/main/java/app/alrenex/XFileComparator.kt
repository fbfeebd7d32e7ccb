package app.alrenex

import com.android.billingclient.api.DataAndContextHelpers
import com.wellenix.xpan.bean.XFile

/**
 * Orders files by display name, compared with DataAndContextHelpers.compareValues.
 */
class XFileComparator : Comparator<XFile> {
    override fun compare(o1: XFile, o2: XFile): Int {
        return DataAndContextHelpers.compareValues(o1.displayName, o2.displayName)
    }
}
