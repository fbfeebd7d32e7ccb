/*
 * Runnable that deletes, in one transaction, every redirect record whose PreUrl is any of the
 * given urls. It uses an IN condition and the same query-then-delete steps as the single-url task.
 */
package app.collect;

import com.solvetia.mobile.greendao.RedirectWebsiteInfoDao;

import app.bookmark.DatabaseHolder;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public class RedirectDeleteByUrlsTask implements Runnable {

    public final List<String> urls;

    public  RedirectDeleteByUrlsTask(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public void run() {
        //查询
        RedirectWebsiteInfoDao dao = DatabaseHolder.getInstance().getDaoSession().redirectWebsiteInfoDao;
        QueryBuilder qb = dao.queryBuilder();
        // The list is read when run executes, so changes made to it after construction change
        // which rows match.
        WhereCondition condition = RedirectWebsiteInfoDao.Properties.PreUrl.in(urls);
        qb.where(condition);
        List list = qb.list();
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
