/*
 * Pairs a list position with a SearchHistoryInfo; the no-argument form leaves position at 0.
 */
package app.search;

import com.wellenix.mobile.room.bean.SearchHistoryInfo;

public class SearchHistoryHolder {

    public int position;
    public SearchHistoryInfo historyInfo;
    public SearchHistoryHolder() {
    }
    public SearchHistoryHolder(int pos) {
        this.position = pos;
    }
}
