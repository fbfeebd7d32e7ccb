package app.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The greenDAO table DAO as the app's code reads it: its database, its config (table name and
 * columns) and its identity scope are open to the callers that clear a table by hand.
 */
public abstract class TableDao<T, K> extends AbstractDao<T, K> {
    public final Database db;
    public final DaoConfig config;
    public final IdentityScope<K, T> identityCache;

    @SuppressWarnings("unchecked")
    public TableDao(DaoConfig config, AbstractDaoSession session) {
        super(config, session);
        this.db = config.db;
        this.config = config;
        this.identityCache = (IdentityScope<K, T>) config.getIdentityScope();
    }
}
