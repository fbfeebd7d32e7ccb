package query;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.solvetia.mobile.greendao.CollectWebsiteInfoDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.collect.SiteItem;
import app.database.DaoSession;
import app.database.IdentityScopeDaoSession;

/** The history service's page of saved sites: newest first, one page at offset page * limit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoQueryBuilderTest {

    @Test
    public void ordersNewestFirstAndPages() {
        DaoSession master = new DaoSession(SQLiteDatabase.create(null));
        DaoSession.createAllTables(master.getDatabase(), false);
        IdentityScopeDaoSession session = master.newSession();
        CollectWebsiteInfoDao dao = session.collectWebsiteInfoDao;
        for (int i = 0; i < 5; i++) {
            SiteItem item = new SiteItem();
            item.url = "https://example.com/" + i;
            item.visitTime = String.valueOf(100 + i);
            dao.insert(item);
        }

        DaoQueryBuilder queryBuilder = new DaoQueryBuilder<>(dao);
        queryBuilder.orderAscOrDesc(" DESC", CollectWebsiteInfoDao.Properties.OperateTime);
        queryBuilder.offset = 2;
        queryBuilder.limit = 2;
        List<SiteItem> page = queryBuilder.list();

        assertEquals(2, page.size());
        assertEquals("102", page.get(0).visitTime);
        assertEquals("101", page.get(1).visitTime);
        master.getDatabase().close();
    }
}
