package query;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * A greenDAO query over one DAO's table: order, then a page of rows (offset and limit, each
 * applied when set).
 */
public class DaoQueryBuilder<T> {
    public Integer offset;
    public Integer limit;
    private final QueryBuilder<T> builder;

    public DaoQueryBuilder(AbstractDao<T, ?> dao) {
        this.builder = dao.queryBuilder();
    }

    /** ascOrDesc is " ASC" or " DESC", with its leading space. */
    public DaoQueryBuilder<T> orderAscOrDesc(String ascOrDesc, Property... properties) {
        if (ascOrDesc != null && ascOrDesc.trim().equalsIgnoreCase("DESC")) {
            builder.orderDesc(properties);
        } else {
            builder.orderAsc(properties);
        }
        return this;
    }

    public List<T> list() {
        if (limit != null) {
            builder.limit(limit);
            if (offset != null) {
                builder.offset(offset);
            }
        }
        return builder.list();
    }
}
