/*
 * Runnable that deletes, in one transaction, every redirect record whose PreUrl equals the preUrl
 * of the given CollectionSite, following the same steps as the url-based tasks.
 */
package app.collect;

import com.solvetia.mobile.greendao.RedirectWebsiteInfoDao;

import app.bookmark.DatabaseHolder;
import redirect.CollectionSite;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public class RedirectDeleteByWebsiteTask implements Runnable {
    public final CollectionSite website;

    public RedirectDeleteByWebsiteTask(CollectionSite website) {
        this.website = website;
    }

    @Override
    public void run() {
        //查询
        RedirectWebsiteInfoDao dao = DatabaseHolder.getInstance().getDaoSession().redirectWebsiteInfoDao;
        QueryBuilder qb = dao.queryBuilder();
        // Reads website.preUrl when the task runs, not when it is created.
        WhereCondition condition = RedirectWebsiteInfoDao.Properties.PreUrl.eq(website.preUrl);
        qb.where(condition);
        List list = qb.list();
        // Nothing is deleted when no rows match; a deleteInTx exception is printed and not
        // rethrown, but a query exception escapes run.
        if (list.size() > 0){
            try {
                //删除
                DatabaseHolder.getInstance().getDaoSession().redirectWebsiteInfoDao.deleteInTx(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
