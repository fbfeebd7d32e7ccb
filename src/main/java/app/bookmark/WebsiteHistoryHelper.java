/*
 * Static helpers over the greenDAO HistoryWebsiteInfo table, each reaching it through
 * DatabaseHolder's DaoSession. Every query loads rows and then keeps only those whose userId is 0
 * in memory, so these methods read and change only those rows. Exceptions are printed and
 * swallowed, so callers see false, null or a partial or empty list instead of an error.
 * resetSyncByEntries looks rows up by URL through findByUrls, and resetSyncState clears their sync
 * fields and writes them back through deleteItems, which updates rather than deletes.
 */
package app.bookmark;

import android.text.TextUtils;

import com.solvetia.mobile.greendao.HistoryWebsiteInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.account.AccountUtil;
import app.browser.window.ConfigUtils;
import app.context.AppContext;
import app.util2.NumberUtil;

public class WebsiteHistoryHelper {

    /**
     * Returns false for an empty url or on any exception, and true even when no row matched. For
     * example, with two rows for one url whose userIds are 0 and 5, only the userId 0 row is
     * deleted.
     */
    public static boolean deleteByUrl(String websiteurl) {

        if (TextUtils.isEmpty(websiteurl)) {
            return false;
        }
        boolean deleteFlag = false;
        try {
            QueryBuilder qb = DatabaseHolder.getInstance().getDaoSession()
                    .getHistoryWebsiteInfoDao().queryBuilder();
            qb.where(HistoryWebsiteInfoDao.Properties.WebsiteUrl.eq(websiteurl));
            ArrayList<HistoryWebsiteInfo> databaselist = (ArrayList<HistoryWebsiteInfo>) qb.list();

            ArrayList<HistoryWebsiteInfo> result = new ArrayList<HistoryWebsiteInfo>();

            for (HistoryWebsiteInfo info : databaselist) {
                AccountUtil.getCurrentUserId();
                // Long.parseLong("0") is 0, so only rows with userId 0 are kept.
                if (Long.parseLong("0") == info.userId) {
                    result.add(info);
                }
            }

            DatabaseHolder.getInstance().getDaoSession().getHistoryWebsiteInfoDao()
                    .deleteInTx(result);

            deleteFlag = true;
        } catch (Exception e) {
            e.printStackTrace();
            deleteFlag = false;
        }
        return deleteFlag;
    }


    // 复制一份列表
    public static List<HistoryWebsiteInfo> copyOf(List<HistoryWebsiteInfo> list) {
        ArrayList<HistoryWebsiteInfo> copyList = new ArrayList<HistoryWebsiteInfo>();
        for (HistoryWebsiteInfo aList : list) {
            copyList.add(aList);
        }
        return copyList;
    }

    public static void saveWebsite(HistoryWebsiteInfo hi) {
        // Nothing is saved when url or title is empty or in private mode.
        if (!TextUtils.isEmpty(hi.url) && !TextUtils.isEmpty(hi.title) && !ConfigUtils.isGhostMode(AppContext.context)) {
            try {
                // Append the record id of the found record
                if (hi.recordId == null) {
                    HistoryWebsiteInfo historyInfo = findByUrl(hi.url);
                    // findByUrl returns only userId 0 rows, so an existing id is adopted only when
                    // hi.userId is also 0; otherwise a null id makes insertOrReplace add a new
                    // row.
                    if (historyInfo != null && hi.userId == historyInfo.userId) {
                        hi.recordId = historyInfo.recordId;
                    }
                }

                DatabaseHolder.getInstance().getDaoSession().getHistoryWebsiteInfoDao()
                        .insertOrReplace(hi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Newest first by id. Because rows are copied into list only after the loop finishes, any
     * failure returns an empty list, never null.
     */
    public static List<HistoryWebsiteInfo> getAllWebsites() {
        List<HistoryWebsiteInfo> list = new ArrayList<HistoryWebsiteInfo>();
        ArrayList<HistoryWebsiteInfo> arr = new ArrayList<HistoryWebsiteInfo>();
        try {
            QueryBuilder qb = DatabaseHolder.getInstance().getDaoSession()
                    .getHistoryWebsiteInfoDao().queryBuilder();
            qb.orderDesc(HistoryWebsiteInfoDao.Properties.Id);
            List<HistoryWebsiteInfo> databaselist = qb.list();
            for (HistoryWebsiteInfo info : databaselist) {
                AccountUtil.getCurrentUserId();
                if (info.userId == Long.parseLong("0")) {
                    arr.add(info);
                }
            }
            list.addAll(arr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return copyOf(list);
    }

    /**
     * Loads and filters the whole table, then keeps the first mLimitItemCount rows. For example,
     * 10 rows with a limit of 3 give the 3 newest; a limit of 0 or less yields an empty list
     * whenever rows exist.
     */
    public static List<HistoryWebsiteInfo> getRecentWebsites(int mLimitItemCount) {
        List<HistoryWebsiteInfo> list = new ArrayList<HistoryWebsiteInfo>();
        ArrayList<HistoryWebsiteInfo> arr = new ArrayList<HistoryWebsiteInfo>();
        try {

            QueryBuilder qb = DatabaseHolder.getInstance().getDaoSession()
                    .getHistoryWebsiteInfoDao().queryBuilder();
            qb.orderDesc(HistoryWebsiteInfoDao.Properties.Id);
            List<HistoryWebsiteInfo> databaselist = qb.list();
            for (HistoryWebsiteInfo info : databaselist) {
                AccountUtil.getCurrentUserId();
                if (info.userId == Long.parseLong("0")) {
                    arr.add(info);
                }
            }

            if (arr.size() > mLimitItemCount) {
                for (int i = 0; i < mLimitItemCount; i++) {
                    list.add(arr.get(i));
                }
            }
            else {
                list.addAll(arr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return copyOf(list);
    }

    /**
     * @param url 网址
     * @return Nullable 获取第一个符合条件的网址
     */
    public static HistoryWebsiteInfo findByUrl(String url) {
        // Null when nothing matches, when the query failed before the list was created, or when
        // url makes findByUrls return null.
        List<HistoryWebsiteInfo> list = findByUrls(Collections.singletonList(url));
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns null when the query fails before the result list exists; a failure inside the loop
     * returns the rows filtered so far.
     */
    public static List<HistoryWebsiteInfo> findByHostName(String hostName) {
        if (NumberUtil.isNullOrEmpty(Collections.singletonList(hostName))) {
            return null;
        } else {
            ArrayList<HistoryWebsiteInfo> list = null;
            try {
                QueryBuilder qb = DatabaseHolder.getInstance().getDaoSession().getHistoryWebsiteInfoDao()
                        .queryBuilder();
                qb.where(HistoryWebsiteInfoDao.Properties.HostName.in(Collections.singletonList(hostName)));
                List<HistoryWebsiteInfo> databaseList = qb.list();
                list = new ArrayList<HistoryWebsiteInfo>();
                for (HistoryWebsiteInfo info : databaseList) {
                    AccountUtil.getCurrentUserId();
                    if (Long.parseLong("0") == info.userId) {
                        list.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    /**
     * Matches rows whose WebsiteUrl is any of urls, and returns null when NumberUtil reports the
     * list null or empty.
     */
    public static List<HistoryWebsiteInfo> findByUrls(List<String> urls) {
        if (NumberUtil.isNullOrEmpty(urls)) {
            return null;
        } else {
            ArrayList<HistoryWebsiteInfo> list = null;
            try {
                QueryBuilder qb = DatabaseHolder.getInstance().getDaoSession()
                        .getHistoryWebsiteInfoDao().queryBuilder();
                qb.where(HistoryWebsiteInfoDao.Properties.WebsiteUrl.in(urls));
                List<HistoryWebsiteInfo> databaselist = qb.list();
                list = new ArrayList<HistoryWebsiteInfo>();

                for (HistoryWebsiteInfo info : databaselist) {
                    AccountUtil.getCurrentUserId();
                    if (Long.parseLong("0") == info.userId) {
                        list.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }

    /**
     * Only the URLs of the entries are used, so rows are found by URL, not by the entries' own
     * ids; duplicate URLs just repeat a value in the IN clause.
     */
    public static void resetSyncByEntries(List<CollectionSiteItem> entries) {
        if (NumberUtil.isNullOrEmpty(entries)) {
            return;
        }
        ArrayList<String> urlList = new ArrayList<String>();
        for (CollectionSiteItem siteItem : entries) {
            urlList.add(siteItem.getUrl());
        }
        List<HistoryWebsiteInfo> items = findByUrls(urlList);
        resetSyncState(items);
    }

    public static void resetSyncState(List<HistoryWebsiteInfo> items) {
        if (!NumberUtil.isNullOrEmpty(items)) {
            for (HistoryWebsiteInfo info : items) {
                // Sync time and tag are cleared on the loaded objects first; they reach the table
                // only through the update in deleteItems.
                info.syncTime = 0L;
                info.syncTag = "";
            }
            deleteItems(items);
        }
    }

    /**
     * Writes the userId 0 records back with updateInTx in one transaction; other records in the
     * list are left unwritten.
     */
    public static void deleteItems(List<HistoryWebsiteInfo> specialList) {
        if (!NumberUtil.isNullOrEmpty(specialList)) {
            ArrayList<HistoryWebsiteInfo> list = new ArrayList<HistoryWebsiteInfo>();
            for (HistoryWebsiteInfo info : specialList) {
                AccountUtil.getCurrentUserId();
                if (Long.parseLong("0") == info.userId) {
                    list.add(info);
                }
            }
            try {
                DatabaseHolder.getInstance().getDaoSession()
                        .getHistoryWebsiteInfoDao().updateInTx(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each matching row is updated on its own, so a failed update is printed and the loop goes on;
     * the status is still set on that object in memory.
     */
    public static void setStatus(List<HistoryWebsiteInfo> transactList, int status) {
        if (transactList != null) {
            for (HistoryWebsiteInfo info : transactList) {
                AccountUtil.getCurrentUserId();
                if (Long.parseLong("0") == info.userId) {
                    info.status = status;
                    try {
                        DatabaseHolder.getInstance().getDaoSession()
                                .getHistoryWebsiteInfoDao().update(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
