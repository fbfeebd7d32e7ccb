package app.collect;

import com.solvetia.mobile.greendao.RedirectWebsiteInfoDao;

import app.bookmark.DatabaseHolder;
import redirect.CollectionSite;
import ki.f_2;
import ki.h_2;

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
        // Runs on the calling thread. Only the delete is wrapped in try, so a failing query
        // propagates.
        f_2 qb = new f_2<>(dao);
        // Reads website.preUrl when the task runs, not when it is created.
        h_2 condition = RedirectWebsiteInfoDao.Properties.PreUrl.eq(website.preUrl);
        qb.a.a(condition, new h_2[0]);
        List list = qb.c();
        if (list.size() > 0){
            try {
                //删除
                DatabaseHolder.getInstance().getDaoSession().redirectWebsiteInfoDao.deleteInTx(list, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
