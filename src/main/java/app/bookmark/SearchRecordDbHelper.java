/*
 * Records search keywords in the Room search-history table through one lazily created,
 * synchronized helper. Each keyword is stored per type, web or phone, under the fixed user id "0".
 * Inserting a keyword again increments its count and refreshes its time. A new keyword evicts the
 * oldest row once 500 rows exist. findKeyword returns the first stored keyword that begins with
 * the input.
 */
package app.bookmark;

import com.wellenix.mobile.room.AppDataBase;
import com.wellenix.mobile.room.bean.SearchHistoryInfo;

import java.util.List;

import app.browser.window.ConfigUtils;
import app.context.AppContext;
import app.dao.SearchHistoryDao;
import app.account.AccountUtil;
import app.util.AppLogger;

public class SearchRecordDbHelper {

    /**
     * Volatile, so the unsynchronized first check in getInstance never sees a partly constructed
     * helper.
     */
    public volatile static SearchRecordDbHelper mDbHelper = null;

    public static SearchRecordDbHelper getInstance() {
        if (mDbHelper == null) {
            synchronized (SearchRecordDbHelper.class) {
                if (mDbHelper == null) {
                    mDbHelper = new SearchRecordDbHelper();
                }
            }
        }
        return mDbHelper;
    }

    public synchronized void deleteKeyword(String keyword) {
        AppDataBase.Companion.getDatabase().getSearchHistoryDao().deleteByUserId(keyword);
    }

    public synchronized void insertKeyword(String keyword, boolean isWebType) {
        boolean isGhostEnabled = ConfigUtils.isGhostMode(AppContext.context);
        AppLogger.INSTANCE.d("SearchRecordDbHelper","insertSearchKeyword isGhostEnabled:"+isGhostEnabled);
        // In private mode nothing is written, not even the count of an existing keyword.
        if (isGhostEnabled) {
            return;
        }
        AppDataBase db = AppDataBase.Companion.getDatabase();
        SearchHistoryDao dao = db.getSearchHistoryDao();
        String type = isWebType ? "typeWeb" : "typePhone";
        AccountUtil.getCurrentUserId();
        // An existing row with the same keyword, type and user is reused, so a repeated search
        // carries its count forward instead of starting a new row at 1.
        SearchHistoryInfo searchHistoryInfo = dao.findByKeywordTypeUser(keyword, type, "0");
        if (searchHistoryInfo == null) {
            searchHistoryInfo = new SearchHistoryInfo();
            AccountUtil.getCurrentUserId();
            // Eviction happens only for a new keyword and only when the count is exactly 500. For
            // example, with 500 rows the oldest is deleted before the new one is inserted, which
            // keeps the table at 500.
            if (dao.countByUserId("0") == 500) {
                SearchHistoryInfo oldInfo = dao.findOldest();
                if (oldInfo != null) {
                    dao.delete(oldInfo);
                }
            }
        }
        // Keeps the int count from overflowing: a count of 0x7FFFFFFD becomes 0x7FFFFFFE and stays
        // there on later searches.
        if (searchHistoryInfo.getCount() < 0x7FFFFFFE) {
            searchHistoryInfo.setCount(searchHistoryInfo.getCount() + 1);
        }

        searchHistoryInfo.setKeyword(keyword);
        searchHistoryInfo.setType(type);
        searchHistoryInfo.setTime(System.currentTimeMillis());
        AccountUtil.getCurrentUserId();
        searchHistoryInfo.setUserId("0");
        db.getSearchHistoryDao().insert(searchHistoryInfo);
    }

    public synchronized SearchHistoryInfo findKeyword(String keyword) {
        AppDataBase db = AppDataBase.Companion.getDatabase();
        SearchHistoryDao dao = db.getSearchHistoryDao();
        AccountUtil.getCurrentUserId();
        // The DAO pre-selects candidates; the loop then returns the first whose keyword starts
        // with the input, or null when the list is null or nothing matches.
        List<SearchHistoryInfo> list = dao.searchByKeyword(keyword, "0");
        if (list == null) {
            return null;
        }
        for (SearchHistoryInfo info : list) {
            if (info.getKeyword().startsWith(keyword)) {
                return info;
            }
        }
        return null;
    }



}
