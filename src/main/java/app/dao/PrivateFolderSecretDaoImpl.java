package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.wellenix.mobile.room.bean.PrivateFolderSecretInfo;

/**
 * Room DAO for tb_private_folder_secret (the private folder's password and recovery email), in
 * the form Room's compiler gives it.
 */
public final class PrivateFolderSecretDaoImpl extends PrivateFolderSecretDao {

    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PrivateFolderSecretInfo> __insertionAdapterOfPrivateFolderSecretInfo;

    private final EntityDeletionOrUpdateAdapter<PrivateFolderSecretInfo> __updateAdapterOfPrivateFolderSecretInfo;

    public PrivateFolderSecretDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPrivateFolderSecretInfo = new EntityInsertionAdapter<PrivateFolderSecretInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `tb_private_folder_secret` (`pwd`,`email`,`userId`,`id`) VALUES (?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PrivateFolderSecretInfo value) {
                stmt.bindString(1, value.getPwd());
                stmt.bindString(2, value.getEmail());
                stmt.bindString(3, value.getUserId());
                stmt.bindLong(4, value.getId());
            }
        };
        this.__updateAdapterOfPrivateFolderSecretInfo = new EntityDeletionOrUpdateAdapter<PrivateFolderSecretInfo>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `tb_private_folder_secret` SET `pwd` = ?,`email` = ?,`userId` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PrivateFolderSecretInfo value) {
                stmt.bindString(1, value.getPwd());
                stmt.bindString(2, value.getEmail());
                stmt.bindString(3, value.getUserId());
                stmt.bindLong(4, value.getId());
                stmt.bindLong(5, value.getId());
            }
        };
    }

    @Override
    public void insert(final PrivateFolderSecretInfo info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPrivateFolderSecretInfo.insert(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final PrivateFolderSecretInfo info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfPrivateFolderSecretInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public PrivateFolderSecretInfo findByUserId(final String userId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from tb_private_folder_secret WHERE userId =?", 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            if (!_cursor.moveToFirst()) {
                return null;
            }
            return new PrivateFolderSecretInfo(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfPwd),
                    _cursor.getString(_cursorIndexOfEmail), _cursor.getString(_cursorIndexOfUserId));
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
