/*
 * Orders lists by one numeric key, largest first: play infos by resolution number, or items by
 * stable id. The key is chosen by the kind of one of two shared instances.
 */
package sniff.dialogs;

import com.solvetia.mobile.homepage.entity.ItemIdProvider;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    /**
     * Shared instances that hold no state beyond kind: resolutionOrder uses kind 0 and rankOrder
     * kind 1.
     */
    public static final SortComparator resolutionOrder = new SortComparator(0);
    public static final SortComparator rankOrder = new SortComparator(1);
    public final int kind;

    // Both orders sort in descending order
    @Override
    public final int compare(Object object, Object object2) {
        // n starts at 1, the result when the first key is smaller. Example: resolutions 1080 and
        // 720 give -1, so 1080 sorts first; equal values give 0.
        int n = 1;
        switch (this.kind) {

            case 0: {
                XLVideoPlayInfo playInfo = (XLVideoPlayInfo) object;
                XLVideoPlayInfo playInfo2 = (XLVideoPlayInfo) object2;
                if (playInfo.getResolutionNum() > playInfo2.getResolutionNum()) {
                    n = -1;
                } else if (playInfo.getResolutionNum() >= playInfo2.getResolutionNum()) {
                    n = 0;
                }
                return n;
            }

            // Any kind other than 0 lands here, and both arguments must implement ItemIdProvider
            // or the cast fails.
            default: {
                ItemIdProvider item = (ItemIdProvider) object;
                ItemIdProvider item2 = (ItemIdProvider) object2;
                if (item.getStableId() > item2.getStableId()) {
                    n = -1;
                } else if (item.getStableId() >= item2.getStableId()) {
                    n = 0;
                }
                return n;
            }
        }
    }

    public SortComparator(int n) {
        this.kind = n;
    }
}
