/*
 * Runnable that deletes, in one transaction, every redirect record whose PreUrl equals the given
 * url. The query and the delete both run on the calling thread, so callers such as the save
 * callback hand it to the write executor.
 */
package app.collect;

import com.solvetia.mobile.greendao.RedirectWebsiteInfoDao;

import app.bookmark.DatabaseHolder;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public class RedirectDeleteByUrlTask implements Runnable {
    public final String url;

    public RedirectDeleteByUrlTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        //查询
        RedirectWebsiteInfoDao dao = DatabaseHolder.getInstance().getDaoSession().redirectWebsiteInfoDao;
        QueryBuilder qb = dao.queryBuilder();
        WhereCondition condition = RedirectWebsiteInfoDao.Properties.PreUrl.eq(url);
        qb.where(condition);
        List list = qb.list();
        // When nothing matches, the delete is skipped; a delete error is printed and not rethrown,
        // while a query error escapes run.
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
