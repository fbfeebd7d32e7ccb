package app.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.solvetia.mobile.bookmarks.BookmarkInfo;
import com.solvetia.mobile.video.VideoPlayRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The greenDAO schema comes from the DAO classes: every table is made, and rows written through a
 * session are read back, the play records keyed by their page URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoSessionTest {

    @Test
    public void tablesAreMadeAndRowsRoundTrip() {
        DaoSession master = new DaoSession(SQLiteDatabase.create(null));
        DaoSession.createAllTables(master.getDatabase(), false);
        IdentityScopeDaoSession session = master.newSession();

        VideoPlayRecord record = new VideoPlayRecord();
        record.webUrl = "https://example.com/watch/1";
        record.title = "Film";
        record.duration = 100;
        record.position = 42;
        session.videoPlayRecordDao.insertOrReplace(record);
        record.position = 50;
        session.videoPlayRecordDao.insertOrReplace(record);
        assertEquals(1, session.videoPlayRecordDao.count());

        session.videoPlayRecordDao.detachAll();
        VideoPlayRecord read = session.videoPlayRecordDao.load("https://example.com/watch/1");
        assertEquals(50, read.position);
        assertEquals("Film", read.title);
        assertEquals(100, read.duration);

        BookmarkInfo bookmark = new BookmarkInfo();
        bookmark.setId("b1");
        bookmark.setUrl("https://example.com/");
        bookmark.setName("Example");
        session.bookmarkInfoDao.insert(bookmark);
        assertEquals("Example", ((BookmarkInfo) session.bookmarkInfoDao.load("b1")).getName());
        master.getDatabase().close();
    }
}
