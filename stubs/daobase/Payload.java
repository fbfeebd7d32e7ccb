package daobase;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

import app.dao.TableDao;

/**
 * Stand-in for the app's shrunk copy of greenDAO's DAO base class: it hands on to greenDAO
 * 3.3.0's AbstractDao (through TableDao, which opens its fields to the app), and supplies the
 * three members that the app's DAO classes don't write (the shrinker had dropped them along with
 * the calls that need them).
 */
public abstract class Payload<T, K> extends TableDao<T, K> {

    public Payload(DaoConfig config, AbstractDaoSession session) {
        super(config, session);
    }

    /** Every entity key here is an object, so a key is there when it isn't null. */
    @Override
    protected boolean hasKey(T entity) {
        return getKey(entity) != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Reads the row as a new entity, then copies its fields into the given one. */
    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        T read = readEntity(cursor, offset);
        for (Class<?> type = entity.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(entity, field.get(read));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
