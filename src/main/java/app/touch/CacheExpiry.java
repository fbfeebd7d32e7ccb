/*
 * Maps a homepage item's type to a cache timeout value. Checks run in order and the first matching
 * type wins: search input gets 20000, then website, video history and manage data each get 4000
 * less. Anything else, including null, gets Long.MAX_VALUE.
 */
package app.touch;

import com.solvetia.mobile.homepage.entity.ItemIdProvider;
import com.solvetia.mobile.homepage.entity.ManageItem;
import com.solvetia.mobile.homepage.entity.SearchInputViewHolder;
import com.solvetia.mobile.homepage.entity.VideoHistoryItem;
import com.solvetia.mobile.homepage.entity.WebSiteItem;

public final class CacheExpiry {

    /**
     * 获取对应类型item的缓存超时时长
     *
     * @param itemIdProvider item
     * @return long
     */
    public static long getTimeout(ItemIdProvider itemIdProvider) {
		if (itemIdProvider instanceof SearchInputViewHolder.SearchInputItem) {
			return 20000;
		} else if (itemIdProvider instanceof WebSiteItem.WebSiteData) {
			return 16000;
		} else if (itemIdProvider instanceof VideoHistoryItem.VideoHistoryData) {
			return 12000;
		} else if (itemIdProvider instanceof ManageItem.ManageData) {
			return 8000;
		}
		return Long.MAX_VALUE;
    }
}
