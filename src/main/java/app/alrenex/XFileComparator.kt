package app.alrenex

import com.android.billingclient.api.p_2
import com.wellenix.xpan.bean.XFile

/**
 * Orders files by display name, compared with p_2.compareValues.
 */
class XFileComparator : Comparator<XFile> {
    override fun compare(o1: XFile, o2: XFile): Int {
        return p_2.compareValues(o1.displayName, o2.displayName)
    }
}
