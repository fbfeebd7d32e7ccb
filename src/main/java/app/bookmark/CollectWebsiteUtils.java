/*
 * Stores and looks up collected website rows (SiteItem) through the collect-website DAO of the
 * shared DatabaseHolder session. The write methods print or log failures and do not rethrow them,
 * and insert signals a failure by returning -1. The queries differ when nothing can be read:
 * queryAll and queryAllByUser return an empty list, while queryByHostNames and queryListByUrl
 * return null, and queryByUrl also returns null when no row matches. Most lookups are limited to
 * user id 0; queryAllByUser takes the id as an argument and queryListByUrl matches any user.
 */
package app.bookmark;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import android.text.TextUtils;

import com.solvetia.mobile.greendao.CollectWebsiteInfoDao;

import java.util.Collections;
import java.util.List;

import app.account.AccountUtil;
import app.collect.SiteItem;
import app.util.AppLogger;
import app.util2.NumberUtil;

public class CollectWebsiteUtils {

    public static void saveAll(List<SiteItem> websiteInfoList) {
        try {
            // Deletes the given rows in one transaction and does nothing when
            // NumberUtil.isNullOrEmpty reports the list as empty. Any exception is printed and
            // dropped.
            if (!NumberUtil.isNullOrEmpty(websiteInfoList)) {
                CollectWebsiteInfoDao collectWebsiteInfoDao = DatabaseHolder.getInstance().getDaoSession().collectWebsiteInfoDao;

                collectWebsiteInfoDao.deleteInTx(websiteInfoList);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long insert(SiteItem websiteInfo) {
        long result = -1;

        // A null item, or one without a url or a name, is not written and the result stays -1.
        // TextUtils.isEmpty treats a null and a zero-length string alike.
        if (websiteInfo != null && !TextUtils.isEmpty(websiteInfo.url)&&!TextUtils.isEmpty(websiteInfo.name))  {
            try {
                CollectWebsiteInfoDao collectWebsiteInfoDao = DatabaseHolder.getInstance().getDaoSession().collectWebsiteInfoDao;
                // A row with an id is an edited site: its row is written over.
                result = collectWebsiteInfoDao.insertOrReplace(websiteInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static void insertAll(List<SiteItem> websiteInfoList) {
        if (!NumberUtil.isNullOrEmpty(websiteInfoList)) {
            try {
                CollectWebsiteInfoDao collectWebsiteInfoDao = DatabaseHolder.getInstance().getDaoSession().collectWebsiteInfoDao;
                // Inserts or overwrites all rows in one transaction, setting each item's key from
                // its written row. A failure is logged under the CollectWebsiteDao tag and not
                // rethrown.
                collectWebsiteInfoDao.insertOrReplaceInTx(websiteInfoList, true);
            } catch (Exception e) {
                AppLogger.log("CollectWebsiteDao", "insertTasks, " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public static List<SiteItem> queryAll() {
        AccountUtil.getInstance();
        // Rows are filtered by user id 0, parsed from a string constant.
        long userId = Long.valueOf("0");
        AppLogger.logger.d("CollectWebsiteDao", "queryAll 1, userId : " + userId);
        try {
            CollectWebsiteInfoDao collectWebsiteInfoDao = DatabaseHolder.getInstance().getDaoSession().collectWebsiteInfoDao;
            QueryBuilder<SiteItem> builderQuery = (QueryBuilder) collectWebsiteInfoDao.queryBuilder();
            builderQuery.where(CollectWebsiteInfoDao.Properties.UserId.eq(userId));
            // Newest operate time comes first, and ties are broken by the larger site id first.
            builderQuery.orderDesc(CollectWebsiteInfoDao.Properties.OperateTime);
            builderQuery.orderDesc(CollectWebsiteInfoDao.Properties.SiteId);
            return builderQuery.list();
        } catch (Exception e) {
            e.printStackTrace();
            // The list returned on failure is immutable, so adding to it throws
            // UnsupportedOperationException.
            return Collections.emptyList();
        }
    }

    /**
     * Uses the same filter and order as queryAll, but for the given user id.
     */
    public static List<SiteItem> queryAllByUser(long userId) {
        AppLogger.logger.d("CollectWebsiteDao", "queryAll 2, userId : " + userId);
        try {
            CollectWebsiteInfoDao collectWebsiteInfoDao = DatabaseHolder.getInstance().getDaoSession().collectWebsiteInfoDao;
            QueryBuilder<SiteItem> builderQuery = (QueryBuilder) collectWebsiteInfoDao.queryBuilder();
            builderQuery.where(CollectWebsiteInfoDao.Properties.UserId.eq(userId));
            builderQuery.orderDesc(CollectWebsiteInfoDao.Properties.OperateTime);
            builderQuery.orderDesc(CollectWebsiteInfoDao.Properties.SiteId);
            return builderQuery.list();
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    public static List<SiteItem> queryByHostNames(List<String> hostNames) {
        List<SiteItem> list = null;
        if (!NumberUtil.isNullOrEmpty(hostNames)){
            // List.remove(Object) removes the first null entry from the caller's own list, so the
            // list passed in must be modifiable.
            if (hostNames.contains(null)){
                hostNames.remove(null);
            }
            AccountUtil.getInstance();
            long userId = Long.valueOf("0");
            try {
                CollectWebsiteInfoDao collectWebsiteInfoDao = DatabaseHolder.getInstance().getDaoSession().collectWebsiteInfoDao;
                QueryBuilder<SiteItem> builderQuery = (QueryBuilder) collectWebsiteInfoDao.queryBuilder();
                // The conditions are joined with AND: user id 0, a host name in the list, and type
                // "main".
                builderQuery.where(CollectWebsiteInfoDao.Properties.UserId.eq(userId)
                        , new WhereCondition[]{CollectWebsiteInfoDao.Properties.HostName.in(hostNames)
                        , CollectWebsiteInfoDao.Properties.Type.eq("main")});
                return builderQuery.list();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // null is returned for an empty host list and when the query throws. An empty result from
        // a successful query comes back as an empty list.
        return list;
    }

    public static SiteItem queryByUrl(String url) {
        SiteItem item=null;
        try {
            CollectWebsiteInfoDao collectWebsiteInfoDao = DatabaseHolder.getInstance().getDaoSession().collectWebsiteInfoDao;
            QueryBuilder<SiteItem> builderQuery = (QueryBuilder) collectWebsiteInfoDao.queryBuilder();
            WhereCondition urlCondition = CollectWebsiteInfoDao.Properties.WebsiteUrl.eq(url);
            AccountUtil.getInstance();
            builderQuery.where(urlCondition, new WhereCondition[]{CollectWebsiteInfoDao.Properties.UserId.eq(Long.valueOf("0"))});
            List<SiteItem> list=builderQuery.list();
            // Only the first matching row is returned; with several rows for one url and user, no
            // order clause fixes which one comes first.
            if(list.size()>0){
                item=list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
    public static List<SiteItem> queryListByUrl(String url) {
        List<SiteItem> list = null;
        try {
            CollectWebsiteInfoDao collectWebsiteInfoDao = DatabaseHolder.getInstance().getDaoSession().collectWebsiteInfoDao;
            QueryBuilder<SiteItem> builderQuery = (QueryBuilder) collectWebsiteInfoDao.queryBuilder();
            // Unlike queryByUrl, this matches the url for every user, and it returns null rather
            // than an empty list when the query fails.
            builderQuery.where(CollectWebsiteInfoDao.Properties.WebsiteUrl.eq(url));
            list = builderQuery.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
