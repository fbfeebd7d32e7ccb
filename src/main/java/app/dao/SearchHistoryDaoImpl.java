package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.wellenix.mobile.room.bean.SearchHistoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for tb_search_history, in the form Room's compiler gives it (this build runs no
 * annotation processor). Every query takes its values as bound parameters.
 */
public final class SearchHistoryDaoImpl extends SearchHistoryDao {

    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SearchHistoryInfo> __insertionAdapterOfSearchHistoryInfo;

    private final EntityDeletionOrUpdateAdapter<SearchHistoryInfo> __deletionAdapterOfSearchHistoryInfo;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

    public SearchHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSearchHistoryInfo = new EntityInsertionAdapter<SearchHistoryInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tb_search_history` (`id`,`mKeyword`,`mType`,`mUserId`,`mTime`,`mCount`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SearchHistoryInfo value) {
                stmt.bindLong(1, value.id);
                bindString(stmt, 2, value.mKeyword);
                bindString(stmt, 3, value.mType);
                bindString(stmt, 4, value.mUserId);
                stmt.bindLong(5, value.mTime);
                stmt.bindLong(6, value.mCount);
            }
        };
        this.__deletionAdapterOfSearchHistoryInfo = new EntityDeletionOrUpdateAdapter<SearchHistoryInfo>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `tb_search_history` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SearchHistoryInfo value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM tb_search_history WHERE mUserId = ?";
            }
        };
    }

    static void bindString(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insert(final SearchHistoryInfo info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSearchHistoryInfo.insert(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final SearchHistoryInfo... infos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfSearchHistoryInfo.handleMultiple(infos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByUserId(final String userId) {
        runDelete(__preparedStmtOfDeleteByUserId, userId);
    }

    private void runDelete(SharedSQLiteStatement statement, String value) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = statement.acquire();
        bindString(_stmt, 1, value);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            statement.release(_stmt);
        }
    }

    @Override
    public int countByUserId(final String userId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(*) from tb_search_history WHERE mUserId = ?", 1);
        bindString(_statement, 1, userId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public SearchHistoryInfo findByKeywordTypeUser(final String keyWord, final String type, final String userId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from tb_search_history WHERE mKeyword =? and mType =? and mUserId =?", 3);
        bindString(_statement, 1, keyWord);
        bindString(_statement, 2, type);
        bindString(_statement, 3, userId);
        return first(_statement);
    }

    @Override
    public SearchHistoryInfo findOldest() {
        return first(RoomSQLiteQuery.acquire("select * from tb_search_history order by mTime ASC LIMIT 1", 0));
    }

    @Override
    public List<SearchHistoryInfo> findRecent(final int count) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from tb_search_history order by mTime DESC LIMIT ?", 1);
        _statement.bindLong(1, count);
        return list(_statement);
    }

    @Override
    public List<SearchHistoryInfo> searchByKeyword(final String likeKeyWord, final String userId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tb_search_history WHERE mKeyword LIKE '%' || ? || '%'  AND mUserId= ? ORDER BY mTime DESC", 2);
        bindString(_statement, 1, likeKeyWord);
        bindString(_statement, 2, userId);
        return list(_statement);
    }

    private SearchHistoryInfo first(RoomSQLiteQuery _statement) {
        List<SearchHistoryInfo> rows = list(_statement);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<SearchHistoryInfo> list(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfMKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "mKeyword");
            final int _cursorIndexOfMType = CursorUtil.getColumnIndexOrThrow(_cursor, "mType");
            final int _cursorIndexOfMUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mUserId");
            final int _cursorIndexOfMTime = CursorUtil.getColumnIndexOrThrow(_cursor, "mTime");
            final int _cursorIndexOfMCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mCount");
            final List<SearchHistoryInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SearchHistoryInfo _item = new SearchHistoryInfo();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.mKeyword = _cursor.isNull(_cursorIndexOfMKeyword) ? null : _cursor.getString(_cursorIndexOfMKeyword);
                _item.mType = _cursor.isNull(_cursorIndexOfMType) ? null : _cursor.getString(_cursorIndexOfMType);
                _item.mUserId = _cursor.isNull(_cursorIndexOfMUserId) ? null : _cursor.getString(_cursorIndexOfMUserId);
                _item.mTime = _cursor.getLong(_cursorIndexOfMTime);
                _item.mCount = _cursor.getInt(_cursorIndexOfMCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
