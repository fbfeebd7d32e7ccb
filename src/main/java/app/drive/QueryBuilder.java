/*
 * Accumulates pieces of an SQL query through chainable methods that return the same builder: WHERE
 * text with ? placeholders plus their bound values, ORDER BY terms, and a row limit. The getters
 * return each part as text for a caller to pass on.
 */
package app.drive;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder {

    /**
     * Holds the ORDER BY terms written by orderBy, despite its name; getSelection returns it.
     */
    public StringBuilder selection;

    public StringBuilder selectionArgs;

    /**
     * Values bound to the ? placeholders, in the order conditions were appended; whereIn adds
     * none.
     */
    public List<String> args;

    /** selectionArgs (the WHERE text) under the name other callers give it. */
    public StringBuilder where;

    /**
     * Zero or less means no limit, and getLimitString then returns an empty string.
     */
    public int limit;

    /**
     * Maps operator codes 0 to 7 to a padded comparison with a placeholder; any other code gives
     * an empty string, leaving the field with no comparison.
     */
    public static String operatorSymbol(int operator) {
        if (operator == 0) {
            return " =? ";
        } else if (operator == 1) {
            return " >? ";
        } else if (operator == 2) {
            return " >=? ";
        } else if (operator == 3) {
            return " <? ";
        } else if (operator == 4) {
            return " <=? ";
        } else if (operator == 5) {
            return " !=? ";
        } else if (operator == 6) {
            return " LIKE ? ";
        } else if (operator == 7) {
            return " NOT LIKE ? ";
        }
        return "";
    }

    /**
     * Copies text into fresh builders and args into a new list, so later changes to one builder do
     * not reach the other.
     */
    public QueryBuilder(QueryBuilder source) {
        reset();
        this.selection.append(source.selection.toString());
        this.selectionArgs.append(source.selectionArgs.toString());
        this.args.addAll(source.args);
        this.limit = source.limit;
    }

    public QueryBuilder reset() {
        this.selection = new StringBuilder();
        this.selectionArgs = new StringBuilder();
        // where must be re-pointed at each new selectionArgs, or it would keep writing to the
        // discarded builder.
        this.where = this.selectionArgs;
        this.args = new ArrayList<>();
        this.limit = 0;
        return this;
    }

    public QueryBuilder andWhere(int operator, String field, String value) {
        // Example: andWhere(1, "size", "10") appends " AND size >? " and adds "10" to args.
        selectionArgs.append(" AND ").append(field).append(operatorSymbol(operator));
        args.add(value);
        return this;
    }

    /** orWhere, andWhere and whereIn under the names other callers give them. */
    public QueryBuilder equalTo(int operator, String field, String value) {
        return orWhere(operator, field, value);
    }

    public QueryBuilder equalToValue(int operator, String field, String value) {
        return andWhere(operator, field, value);
    }

    public QueryBuilder matchValues(String field, String... values) {
        return whereIn(field, values);
    }

    public QueryBuilder orWhere(int operator, String field, String value) {
        // Unlike andWhere, no joining word is written before the field, so this fits the first
        // condition.
        selectionArgs.append(field).append(operatorSymbol(operator));
        args.add(value);
        return this;
    }

    /**
     * Values are quoted inline rather than bound: "a" and "b'c" give field IN ('a', 'b''c'). An
     * empty array gives IN ().
     */
    public QueryBuilder whereIn(String field, String... values) {
        StringBuilder inArgs = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            inArgs.append("'");
            // 转义单引号，避免拼接出的 SQL 被篡改
            inArgs.append(String.valueOf(values[i]).replace("'", "''"));
            inArgs.append("'");
            if (i + 1 < values.length) {
                inArgs.append(", ");
            }
        }
        selectionArgs.append(field).append(" IN (").append(inArgs.toString()).append(") ");
        return this;
    }

    public QueryBuilder orderBy(String field, int orderDirection) {
        // 0: 升序, 1: 降序
        if (orderDirection == 0 || orderDirection == 1) {
            // Terms are comma-separated; a direction other than 0 or 1 is ignored. Example: a
            // ascending then b descending gives "a ASC  , b DESC ".
            if (selection.length() > 0) {
                selection.append(" , ");
            }
            selection.append(field).append(orderDirection == 0 ? " ASC " : " DESC ");
        }
        return this;
    }


    public QueryBuilder(){
        reset();
    }

    public final String getLimitString() {
        String limitString = "";
        if (limit > 0) {
            limitString = String.valueOf(limit);
        }

        return limitString;
    }

    public final String getSelection() {
        return selection.toString();
    }

    public final String getSelectionArgsString() {
        return selectionArgs.toString();
    }

}
