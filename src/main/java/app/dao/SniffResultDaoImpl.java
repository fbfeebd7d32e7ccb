/*
 * Stores and reads SniffResult rows in the tb_sniff_result table through Room. The constructor
 * builds a replace-on-conflict insertion adapter, and insertAll drives it inside one transaction.
 * findByWebUrl selects by weburl and rebuilds a single object from the cursor. One DateConverters
 * instance serves both directions, turning playInfos and subtitles into strings on the way in and
 * back into objects on the way out, so the two directions must stay symmetric. Column order in the
 * insert SQL must match the bind indexes exactly.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.wellenix.mobile.room.DateConverters;
import com.ralvoro.mobile.room.bean.sniff.SniffResult;

public final class SniffResultDaoImpl extends SniffResultDao {

    /**
     * Database that owns the transactions and queries; every method here runs against it.
     */
    public final RoomDatabase __db;

    /**
     * The only insertion adapter kept in a field. insertAll uses it, so rows written through this
     * DAO replace a conflicting row rather than failing.
     */
    public final EntityInsertionAdapter<SniffResult> __insertionAdapterOfSniffResult;

    /**
     * Created once per DAO and used both when binding inserts and when reading cursors. The stored
     * strings for playInfos and subtitles are therefore produced and parsed by the same converter
     * instance.
     */
    public final DateConverters __dateConverters = new DateConverters();

    public SniffResultDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSniffResult = new EntityInsertionAdapter<SniffResult>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 7 follow the column list, and bind must fill them in this
                // exact order. OR REPLACE deletes any row that violates a uniqueness constraint
                // and then inserts the new one.
                return "INSERT OR REPLACE INTO `tb_sniff_result` (`weburl`,`parenturl`,`playInfos`,`subtitles`,`thumb`,`title`,`duration`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SniffResult value) {
                // Each nullable string field takes the bindNull branch when absent, so its column
                // stores SQL NULL.
                if (value.weburl == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.weburl);
                }
                if (value.parenturl == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.parenturl);
                }
                // The converter serializes playInfos to a string, and a null result is stored as
                // NULL. findByWebUrl later hands that NULL back to stringToVideoInfo.
                final String _tmp = __dateConverters.videoInfotoString(value.playInfos);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                final String _tmp_1 = __dateConverters.subtitletoString(value.subtitles);
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_1);
                }
                if (value.thumb == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.thumb);
                }
                if (value.title == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.title);
                }
                // duration has no null branch; it is bound as a long on every insert.
                stmt.bindLong(7, value.duration);
            }
        };
        // The following adapters are built but not kept.
        new EntityInsertionAdapter<SniffResult>(__db) {
            @Override
            public String createQuery() {
                // Same binding as the kept adapter, but OR ABORT makes a constraint conflict fail
                // the statement instead of replacing the row.
                return "INSERT OR ABORT INTO `tb_sniff_result` (`weburl`,`parenturl`,`playInfos`,`subtitles`,`thumb`,`title`,`duration`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SniffResult value) {
                if (value.weburl == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.weburl);
                }
                if (value.parenturl == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.parenturl);
                }
                final String _tmp = __dateConverters.videoInfotoString(value.playInfos);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                final String _tmp_1 = __dateConverters.subtitletoString(value.subtitles);
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_1);
                }
                if (value.thumb == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.thumb);
                }
                if (value.title == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.title);
                }
                stmt.bindLong(7, value.duration);
            }
        };
        new EntityDeletionOrUpdateAdapter<SniffResult>(__db) {
            @Override
            public String createQuery() {
                // Binds only the weburl, so a delete through this adapter matches rows by that
                // column alone.
                return "DELETE FROM `tb_sniff_result` WHERE `weburl` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SniffResult value) {
                if (value.weburl == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.weburl);
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<SniffResult>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 7 set every column, and placeholder 8 selects the row by
                // weburl.
                return "UPDATE OR ABORT `tb_sniff_result` SET `weburl` = ?,`parenturl` = ?,`playInfos` = ?,`subtitles` = ?,`thumb` = ?,`title` = ?,`duration` = ? WHERE `weburl` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SniffResult value) {
                if (value.weburl == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.weburl);
                }
                if (value.parenturl == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.parenturl);
                }
                final String _tmp = __dateConverters.videoInfotoString(value.playInfos);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                final String _tmp_1 = __dateConverters.subtitletoString(value.subtitles);
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_1);
                }
                if (value.thumb == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.thumb);
                }
                if (value.title == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.title);
                }
                stmt.bindLong(7, value.duration);
                // Index 8 rebinds the same weburl for the WHERE clause, so the row is located by
                // the url it is also being set to. Changing a row's weburl through this statement
                // would therefore not match the old row.
                if (value.weburl == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.weburl);
                }
            }
        };
    }

    /**
     * The incoming array is cast, so it must be a SniffResult[] at runtime; any other array type
     * throws ClassCastException before the transaction starts. setTransactionSuccessful is reached
     * only if every insert returns. endTransaction in finally then commits or rolls back, so an
     * exception midway leaves none of the batch written.
     */
    public void insertAll(Object[] os) {
        final SniffResult[] results = (SniffResult[]) os;
        // Room check against blocking calls inside a suspending transaction; it has to run before
        // beginTransaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSniffResult.insert(results);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public SniffResult findByWebUrl(final String webUrl) {
        // A single placeholder, matching the argument count 1 passed to RoomSQLiteQuery.acquire.
        final String _sql = "select * from tb_sniff_result WHERE weburl =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null webUrl is bound as NULL. In SQL, weburl = NULL is never true, so such a lookup
        // returns null.
        if (webUrl == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, webUrl);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before reading, and the lookup throws if
            // a column is missing. A schema without any of these seven columns fails here rather
            // than returning partial data.
            final int _cursorIndexOfWeburl = CursorUtil.getColumnIndexOrThrow(_cursor, "weburl");
            final int _cursorIndexOfParenturl = CursorUtil.getColumnIndexOrThrow(_cursor, "parenturl");
            final int _cursorIndexOfPlayInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "playInfos");
            final int _cursorIndexOfSubtitles = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitles");
            final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final SniffResult _result;
            // Only the first matching row is read. When nothing matches, the method returns null
            // rather than an empty object.
            if (_cursor.moveToFirst()) {
                _result = new SniffResult();
                if (_cursor.isNull(_cursorIndexOfWeburl)) {
                    _result.weburl = null;
                } else {
                    _result.weburl = _cursor.getString(_cursorIndexOfWeburl);
                }
                if (_cursor.isNull(_cursorIndexOfParenturl)) {
                    _result.parenturl = null;
                } else {
                    _result.parenturl = _cursor.getString(_cursorIndexOfParenturl);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfPlayInfos)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfPlayInfos);
                }
                // The stored string, or null, goes back through the same converter that wrote it.
                _result.playInfos = __dateConverters.stringToVideoInfo(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSubtitles)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfSubtitles);
                }
                _result.subtitles = __dateConverters.stringToSubtitles(_tmp_1);
                if (_cursor.isNull(_cursorIndexOfThumb)) {
                    _result.thumb = null;
                } else {
                    _result.thumb = _cursor.getString(_cursorIndexOfThumb);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                // No null check here, matching the insert side, which always binds a duration.
                _result.duration = _cursor.getInt(_cursorIndexOfDuration);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released back to Room's pool even when
            // mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
