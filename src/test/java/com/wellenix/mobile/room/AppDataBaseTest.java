package com.wellenix.mobile.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLSubtitles;
import com.wellenix.mobile.room.bean.PrivateFolderSecretInfo;
import com.wellenix.mobile.room.bean.SearchHistoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.context.AppContext;
import app.dao.SearchHistoryDao;
import app.dao.SniffResultDaoImpl;

/**
 * The Room database on its own schema: a version 2 file is migrated (the private folder's table is
 * added and checked), then rows written through each DAO are read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDataBaseTest {

    @Test
    public void migratesVersionTwoAndDaosRoundTrip() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        SQLiteDatabase v2 = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("wellenix_db"), null);
        v2.execSQL(AppDataBase_Impl.CREATE_SEARCH_HISTORY);
        v2.execSQL(AppDataBase_Impl.CREATE_SNIFF_RESULT);
        v2.setVersion(2);
        v2.close();
        AppDataBase db = AppDataBase.Companion.getDatabase();

        SearchHistoryDao history = db.getSearchHistoryDao();
        SearchHistoryInfo word = new SearchHistoryInfo();
        word.setKeyword("cats");
        word.setType("typePhone");
        word.setUserId("0");
        word.setTime(1);
        history.insert(word);
        SearchHistoryInfo stored = history.findByKeywordTypeUser("cats", "typePhone", "0");
        stored.setCount(stored.getCount() + 1);
        stored.setTime(2);
        history.insert(stored);
        assertEquals(1, history.countByUserId("0"));
        assertEquals(1, history.findByKeywordTypeUser("cats", "typePhone", "0").getCount());
        assertEquals("cats", history.searchByKeyword("at", "0").get(0).getKeyword());
        history.deleteByUserId("0");
        assertNull(history.findOldest());

        db.getPrivateFolderSecretDao().insert(new PrivateFolderSecretInfo(0, "1234", "a@b.c", "0"));
        PrivateFolderSecretInfo secret = db.getPrivateFolderSecretDao().findByUserId("0");
        db.getPrivateFolderSecretDao().update(new PrivateFolderSecretInfo(secret.getId(), "5678", "a@b.c", "0"));
        assertEquals("5678", db.getPrivateFolderSecretDao().findByUserId("0").getPwd());

        SniffResult result = new SniffResult("https://example.com/v");
        result.subtitles = new ArrayList<>();
        XLSubtitles subtitle = new XLSubtitles();
        subtitle.name = "en";
        result.subtitles.add(subtitle);
        result.duration = 90;
        ((SniffResultDaoImpl) db.getSniffResultDao()).insertAll(new SniffResult[]{result});
        SniffResult read = db.getSniffResultDao().findByWebUrl("https://example.com/v");
        assertEquals("en", read.subtitles.get(0).name);
        assertEquals(90, read.duration);
        assertNull(read.playInfos);
    }
}
