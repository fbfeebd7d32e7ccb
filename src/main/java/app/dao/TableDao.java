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

    // The app's DAOs are typed on Object, so in Java a list of entities (and a flag) passed to
    // the batch methods binds to their varargs forms and would be taken for entities; these hand
    // such a list on to the list forms.

    @Override
    @SuppressWarnings("unchecked")
    public void deleteInTx(T... entities) {
        if (entities.length == 1 && entities[0] instanceof Iterable) {
            super.deleteInTx((Iterable<T>) entities[0]);
        } else {
            super.deleteInTx(entities);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void updateInTx(T... entities) {
        if (entities.length == 1 && entities[0] instanceof Iterable) {
            super.updateInTx((Iterable<T>) entities[0]);
        } else {
            super.updateInTx(entities);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void insertOrReplaceInTx(T... entities) {
        if (entities.length == 2 && entities[0] instanceof Iterable && entities[1] instanceof Boolean) {
            super.insertOrReplaceInTx((Iterable<T>) entities[0], (Boolean) entities[1]);
        } else {
            super.insertOrReplaceInTx(entities);
        }
    }
}
