package app.collect;

import com.solvetia.mobile.greendao.RedirectWebsiteInfoDao;

import app.bookmark.DatabaseHolder;
import ki.f_2;
import ki.h_2;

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
        // Runs on the calling thread. Only the delete is wrapped in try, so a failing query
        // propagates.
        f_2 qb = new f_2<>(dao);
        // Matches records whose PreUrl equals any url in the list.
        h_2 condition = RedirectWebsiteInfoDao.Properties.PreUrl.in(urls);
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
